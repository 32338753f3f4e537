/*
 * Status bar helpers. getStatusBarHeight measures the inset for non-fullscreen activities.
 * setTranslucentStatus lets the status bar overlay content, then pushes the given top views down
 * by that height so they stay clear of it.
 */
package com.lormetor.video.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lormetor.video.R;

import java.lang.reflect.Method;

public class ResourceUtils {

    public static int getStatusBarHeight(Context context) {
        int height = 0;
        // Non-Activity contexts and fullscreen windows yield 0, which later leaves views unpadded.
        if(context instanceof Activity) {
            boolean hasFullScreenFlag = hasFullScreenFlag((Activity)context);
            if(!hasFullScreenFlag) {
                try {
                    ViewGroup decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
                    View parentView = decorView.getChildAt(0);
                    // Reads the top padding of the decor view's first child as the inset; a
                    // missing child throws and is ignored.
                    height = parentView.getPaddingTop();
                } catch (Throwable th) {
                    // ignore
                }
                // Falls back to the status_bar_height dimension when the measured padding is zero
                // or the lookup failed.
                if(height <= 0) {
                    height = context.getResources().getDimensionPixelSize(R.dimen.status_bar_height);
                }
            }
        }
        return height;
    }

    public static boolean hasFullScreenFlag(Activity activity) {
        final int FULL_SCREEN = 0x0400;
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // Tests the FULL_SCREEN bit against the window's current layout flags.
        return (attrs.flags & FULL_SCREEN) != 0;
    }

    /**
     * 设置沉浸模式
     * @param activity
     * @param topViews
     * @return 是否设置成功
     */
    public static boolean setTranslucentStatus(Activity activity, View... topViews) {
        boolean ret = false;
        if(activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                try {
                    // If lookup or invoke throws, the flags set above stay in place and only the
                    // color is not applied.
                    Method method = Window.class.getDeclaredMethod("setStatusBarColor", Integer.TYPE);
                    method.setAccessible(true);
                    method.invoke(activity.getWindow(), 0x33000000);
                } catch (Exception e) {
                    // ignore
                }
            } else {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
            final int padding = getStatusBarHeight(activity);
            if(null != topViews) {
                for(View v : topViews) {
                    if(null != v) {
                        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                        if (null != layoutParams && layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT && layoutParams.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
                            // Only explicit pixel heights grow, so the content keeps its space:
                            // for example, 48px with a 24px inset becomes 72px with 24px more top
                            // padding; MATCH_PARENT and WRAP_CONTENT heights are left to the
                            // layout.
                            layoutParams.height = layoutParams.height + padding;
                        }
                        // Padding is added on top of what already exists, so calling the method
                        // twice on the same views pads them twice.
                        v.setPadding(v.getPaddingLeft(), v.getPaddingTop() + padding, v.getPaddingRight(), v.getPaddingBottom());
                    }
                }
            }
            // True means the flags were applied; below KitKat or with a null activity, nothing is
            // touched and false is returned.
            ret = true;
        }
        return ret;
    }
}
