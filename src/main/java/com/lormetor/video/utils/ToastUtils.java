/*
 * Shows toasts through a chain of overloads that each end in the (Context, CharSequence, int)
 * form. That form builds the Toast on the application context. Resource ids are resolved with
 * getString, and short duration is the default. The main-thread variants wrap that same call in a
 * Runnable passed to Utils.runOnMainThread.
 */
package com.lormetor.video.utils;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Fragment fragment, int resId) {
        if (fragment != null) {
            // A fragment without a context returns null here, and the next overload's null check
            // turns that into a no-op.
            showToast(fragment.getContext(), resId);
        }
    }

    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context,context.getString(resId));
        }
    }

    public static void showToast(Context context, CharSequence message) {
        if (context != null) {
           ToastUtils.showToast(context, message, Toast.LENGTH_SHORT);
        }
    }

    public static void showToast(Context context, int resId, int duration) {
        if (context != null) {
            showToast(context, context.getString(resId), duration);
        }
    }

    public static void showToast(Context context, CharSequence message, int duration) {
        if (context != null && context.getApplicationContext() != null) {
            // The toast is created on the application context rather than on the context passed
            // in.
            Toast.makeText(context.getApplicationContext(), message, duration).show();
        }
    }

    public static void showToastOnMainThread(final Context context, final int resId) {
        showToastOnMainThread(context, context.getString(resId));
    }

    public static void showToastOnMainThread(final Context context, final CharSequence text) {
        showToastOnMainThread(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * 在主线程中显示Toast
     * @param context context
     * @param text 内容
     * @param duration 持续时间
     */
    public static void showToastOnMainThread(final Context context, final CharSequence text, final int duration) {
        // The null checks run inside the Runnable, after the hand-off to Utils.runOnMainThread.
        Utils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                showToast(context,text,duration);
            }
        });
    }

}
