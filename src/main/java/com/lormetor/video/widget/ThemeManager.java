package com.lormetor.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current theme of the app (one of a fixed count) and tells registered views when it
 * changes. A view's style id names an array resource with one style per theme.
 */
public class ThemeManager {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private static volatile ThemeManager instance;

    private Context context;
    private int currentTheme;
    private final List<OnThemeChangedListener> listeners = new ArrayList<>();

    public static void init(Context context, int totalTheme, int defaultTheme, OnThemeChangedListener listener) {
        ThemeManager manager = getInstance();
        manager.context = context.getApplicationContext();
        manager.currentTheme = defaultTheme;
        if (listener != null) {
            manager.registerOnThemeChangedListener(listener);
        }
    }

    public static ThemeManager getInstance() {
        if (instance == null) {
            synchronized (ThemeManager.class) {
                if (instance == null) {
                    instance = new ThemeManager();
                }
            }
        }
        return instance;
    }

    /**
     * The style array a view names with app:styleId, or 0 for none.
     */
    public static int getStyleId(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        return attrs == null ? 0 : attrs.getAttributeResourceValue(APP_NS, "styleId", 0);
    }

    /**
     * The style that the array styleId holds for the current theme.
     */
    public int getCurrentStyle(int styleId) {
        if (context == null || styleId == 0) {
            return 0;
        }
        TypedArray array = context.getResources().obtainTypedArray(styleId);
        int style = array.getResourceId(Math.min(currentTheme, array.length() - 1), 0);
        array.recycle();
        return style;
    }

    public void registerOnThemeChangedListener(OnThemeChangedListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterOnThemeChangedListener(OnThemeChangedListener listener) {
        listeners.remove(listener);
    }

    public interface OnThemeChangedListener {
        void onThemeChanged(OnThemeChangedEvent event);
    }

    public static class OnThemeChangedEvent {
        public final int theme;

        public OnThemeChangedEvent(int theme) {
            this.theme = theme;
        }
    }
}
