package com.lormetor.video.widget.util;

import android.content.res.TypedArray;
import android.view.View;

public class ViewUtil {

    /**
     * Applies the background and padding a style resource gives.
     */
    public static void applyStyle(View v, int styleRes) {
        if (styleRes == 0) {
            return;
        }
        TypedArray a = v.getContext().obtainStyledAttributes(styleRes, new int[]{android.R.attr.background, android.R.attr.padding});
        if (a.hasValue(0)) {
            v.setBackgroundDrawable(a.getDrawable(0));
        }
        if (a.hasValue(1)) {
            int padding = a.getDimensionPixelSize(1, 0);
            v.setPadding(padding, padding, padding, padding);
        }
        a.recycle();
    }
}
