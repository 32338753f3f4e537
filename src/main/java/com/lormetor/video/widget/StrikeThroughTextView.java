package com.lormetor.video.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that can draw a line through its text, e.g. a price that is waived.
 */
public class StrikeThroughTextView extends TextView {

    public StrikeThroughTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawLine(boolean drawLine) {
        setPaintFlags(drawLine ? getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG
                : getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
