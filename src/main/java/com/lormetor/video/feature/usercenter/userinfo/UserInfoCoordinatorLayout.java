/*
 * A CoordinatorLayout that records the height size of the latest measure spec, so other code can
 * read through getPresetHeight the height offered by its parent.
 */
package com.lormetor.video.feature.usercenter.userinfo;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class UserInfoCoordinatorLayout extends CoordinatorLayout {

    private int presetHeight;

    public UserInfoCoordinatorLayout(Context context) {
        super(context);
    }

    public UserInfoCoordinatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Read before super.onMeasure, so it holds the parent's offered size, not the measured
        // result; it stays 0 until the first measure pass.
        presetHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getPresetHeight() {
        return presetHeight;
    }
}
