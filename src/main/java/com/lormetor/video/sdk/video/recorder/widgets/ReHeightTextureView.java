/*
 * A TextureView whose measured height is its measured width times a multiplier, taken from the
 * first entry of the ScalableTextureViewStyle attributes or from setHeightMultiplier. Zero, the
 * default, keeps the size super computes. With width 720 and multiplier 1.0 the view becomes 720
 * by 720.
 */
package com.lormetor.video.sdk.video.recorder.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.TextureView;

import com.lormetor.video.R;

public class ReHeightTextureView extends TextureView {
    public ReHeightTextureView(Context context) {
        this(context, null);
    }

    public ReHeightTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReHeightTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    @TargetApi(21)
    public ReHeightTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        // A missing attribute yields 0, which disables the resize. The array is recycled in
        // finally, so it is returned even if getFloat throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ScalableTextureViewStyle, defStyleAttr, 0);
        if (a != null) {
            try {
                heightMultiplier = a.getFloat(0, 0);
            } finally {
                a.recycle();
            }
        }
    }

    /**
     * Stored only; the new ratio applies on the next measure pass.
     */
    public void setHeightMultiplier(float value) {
        heightMultiplier = value;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (heightMultiplier != 0) {
            int width = getMeasuredWidth();
            // The cast truncates toward zero, so 1000 times 0.3333 gives 333.
            setMeasuredDimension(width, (int) (width * heightMultiplier));
        }
    }

    private float heightMultiplier;
}
