/*
 * A FrameLayout that adds touch ripples and theme-driven backgrounds. Each constructor passes its
 * attributes to initFromAttributes, which sets up the lazily created RippleManager and reads a
 * style attribute through ThemeManager. While the view is attached and themeAttr is non-zero, it
 * listens for theme changes and reapplies the current style and ripple. Clicks are routed through
 * the RippleManager, which holds the caller's listener.
 */
package com.lormetor.video.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.lormetor.video.widget.drawable.RippleDrawable;
import com.lormetor.video.widget.util.ViewUtil;

public class MyFrameLayout extends FrameLayout implements ThemeManager.OnThemeChangedListener {

    private RippleManager rippleManager;
    protected int themeAttr;
    /**
     * Starts at Integer.MIN_VALUE so the first onThemeChanged call applies a style, unless
     * ThemeManager returns that same value.
     */
    protected int themeColor = Integer.MIN_VALUE;

    public MyFrameLayout(Context context) {
        super(context);
        initFromAttributes(context, null, 0, 0);
    }

    public MyFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs, 0, 0);
    }

    public MyFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs, defStyleAttr, 0);
    }

    protected void initFromAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        initRipple(context, attrs, defStyleAttr, defStyleRes);

        // Skipped in the layout editor, which leaves themeAttr at 0 and so also turns off theme
        // listening.
        if (!isInEditMode()) {
            themeAttr = ThemeManager.getStyleId(context, attrs, defStyleAttr, defStyleRes);
        }
    }

    public void applyThemeBackground(int attr) {
        ViewUtil.applyStyle(this, attr);
        // The ripple is rebuilt from the new style so it follows the theme.
        initRipple(getContext(), null, 0, attr);
    }

    protected void initRipple(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        getRippleManager().onCreate(this, context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onThemeChanged(ThemeManager.OnThemeChangedEvent event) {
        int attr = ThemeManager.getInstance().getCurrentStyle(themeAttr);
        // Only a change in the resolved style reapplies the background and ripple; repeated events
        // with the same style do nothing.
        if (themeColor != attr) {
            themeColor = attr;
            applyThemeBackground(themeColor);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (themeAttr != 0) {
            ThemeManager.getInstance().registerOnThemeChangedListener(this);
            // Called right after registering so that a theme changed while detached is applied on
            // reattach; the null event is never read.
            onThemeChanged(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        RippleManager.cancelRipple(this);
        if (themeAttr != 0) {
            ThemeManager.getInstance().unregisterOnThemeChangedListener(this);
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        Drawable current = getBackground();
        // When a ripple is already the background, a plain drawable becomes its inner background;
        // a new RippleDrawable replaces the whole background.
        if (current instanceof  RippleDrawable && !(background instanceof RippleDrawable)) {
            ((RippleDrawable) current).setBackgroundDrawable(background);
        } else {
            super.setBackgroundDrawable(background);
        }
    }

    protected RippleManager getRippleManager() {
        if (rippleManager == null) {
            synchronized (RippleManager.class) {
                if (rippleManager == null) {
                    rippleManager = new RippleManager();
                }
            }
        }
        return rippleManager;
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        RippleManager rippleManager = getRippleManager();
        // The RippleManager is the listener actually set on the view, while any other listener,
        // null included, is stored inside it; the recursive call then takes the first branch.
        if (listener == rippleManager) {
            super.setOnClickListener(listener);
        } else {
            rippleManager.setOnClickListener(listener);
            setOnClickListener(rippleManager);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean superBool = super.onTouchEvent(event);
        // super runs first so normal click handling happens regardless of the ripple; the event
        // counts as consumed if either handled it.
        return getRippleManager().onTouchEvent(this, event) || superBool;
    }
}
