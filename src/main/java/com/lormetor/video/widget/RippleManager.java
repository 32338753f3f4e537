package com.lormetor.video.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lormetor.video.widget.drawable.RippleDrawable;

/**
 * Gives a view a ripple background, starts the ripple on touch and holds the view's click until
 * the ripple has run.
 */
public class RippleManager implements View.OnClickListener {

    private static final int RIPPLE_COLOR = 0x33000000;

    private View.OnClickListener clickListener;

    public void onCreate(View v, Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (v.isInEditMode() || v.getBackground() instanceof RippleDrawable) {
            return;
        }
        RippleDrawable ripple = new RippleDrawable(RIPPLE_COLOR);
        ripple.setBackgroundDrawable(v.getBackground());
        v.setBackgroundDrawable(ripple);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    public boolean onTouchEvent(View v, MotionEvent event) {
        Drawable background = v.getBackground();
        return v.isClickable() && background instanceof RippleDrawable && ((RippleDrawable) background).onTouch(event);
    }

    @Override
    public void onClick(final View v) {
        if (clickListener == null) {
            return;
        }
        Drawable background = v.getBackground();
        long delay = background instanceof RippleDrawable ? ((RippleDrawable) background).getClickDelayTime() : 0;
        if (delay > 0) {
            v.postDelayed(() -> {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }, delay);
        } else {
            clickListener.onClick(v);
        }
    }

    /**
     * Stops the ripple of the view and of all views inside it.
     */
    public static void cancelRipple(View v) {
        Drawable background = v.getBackground();
        if (background instanceof RippleDrawable) {
            ((RippleDrawable) background).cancel();
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                cancelRipple(group.getChildAt(i));
            }
        }
    }
}
