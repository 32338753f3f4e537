/*
 * Adds, updates and removes views as standalone windows through the application's WindowManager,
 * reporting failure as false and a log entry instead of an exception. createDefaultLayoutParams
 * gives a top-aligned window that takes no focus, and its window type comes from getWindowType.
 * That choice depends on whether the device is locked and whether the app currently has a resumed
 * activity.
 */
package com.lormetor.video.utils;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.lormetor.video.App;
import com.lormetor.video.core.RuntimeValue;

public class WindowManagerUtils {

	private static final String TAG = "Meshing.WindowManagerUtils";

	/**
	 * Returns false when the window manager rejects the view, such as a view that is already
	 * attached.
	 */
	public static boolean addViewToWindow(Context context, View view, WindowManager.LayoutParams layoutParams) {

		try {
			WindowManager windowManager = Utils.getSystemService2(context, Context.WINDOW_SERVICE);
			windowManager.addView(view, layoutParams);
			return true;
		} catch (Exception ex) {

			MyLog.error(TAG, "failed to attach to window, mostly because it is already attached", ex);
		}

		return false;
	}

	/**
	 * Returns false when removal fails, such as a view that is no longer attached.
	 */
	public static boolean removeViewFromWindow(Context context, View view) {

		try {
			WindowManager windowManager = Utils.getSystemService2(context, Context.WINDOW_SERVICE);
			windowManager.removeView(view);
			return true;
		} catch (Exception ignored) {

			MyLog.error(TAG, "failed to detach from window, mostly because it is already detached");

		}

		return false;
	}

	/**
	 * Only works for a view already added through addViewToWindow; otherwise it returns false.
	 */
	public static boolean updateViewInWindow(Context context, View view, WindowManager.LayoutParams layoutParams) {

		try {
			WindowManager windowManager = Utils.getSystemService2(context, Context.WINDOW_SERVICE);
			windowManager.updateViewLayout(view, layoutParams);
			return true;
		} catch (Exception ex) {

			MyLog.error(TAG, "failed to update window, mostly because it is not attached", ex);
		}

		return false;
	}

	public static WindowManager.LayoutParams createDefaultLayoutParams(Context context) {

		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();

		layoutParams.format = PixelFormat.RGBA_8888;
		layoutParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;

		// A non-focusable window leaves key input to the window behind it.
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

		// Not touch-modal: touches outside this window's bounds go to the windows behind it.
		layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

		// Window type: system windows level  系统窗口
		layoutParams.type = WindowManagerUtils.getWindowType();

		layoutParams.gravity = Gravity.TOP;
		return layoutParams;
	}

	/**
	 * Uses TYPE_SYSTEM_ERROR only while the keyguard is locked and the app has no resumed
	 * activity; in every other case the window is TYPE_SYSTEM_ALERT.
	 */
	public static int getWindowType() {

		int attachOnEvent = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;

		if (Utils.isKeyguardLocked(App.getInstance()) && !RuntimeValue.hasResumedActivity()) {
			attachOnEvent = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
		}
		return attachOnEvent;
	}



}
