package com.lormetor.video.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The RelativeLayout base of every call panel (see FaceTimeComponent).
 */
public class PaddingPanel extends RelativeLayout {

    public PaddingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
