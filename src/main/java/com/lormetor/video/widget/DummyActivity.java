/*
 * Shows an empty activity, kept visible over the lock screen, when the app has no resumed activity
 * and no overlay permission. startIfNotForeground decides whether to launch it. The static dismiss
 * posts an EventBus event, and every live instance (registered in onCreate, unregistered in
 * onDestroy) handles it on the main thread by finishing. The overlay check uses AppOpsManager
 * through reflection from API 19, and a bit of the application-info flags below that.
 */
package com.lormetor.video.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.lormetor.video.App;
import com.lormetor.video.core.RuntimeValue;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ReflectionUtils;
import com.lormetor.video.utils.Utils;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 应用不在前台且没有悬浮窗权限时显示的空Activity，
 * 收到 DismissDummyActivityEvent 后关闭
 */
public class DummyActivity extends Activity {
    private static final String logTag = "Meshing." + DummyActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);  // 锁屏时也显示，并解除键盘锁

        // Zero for both the enter and exit resources turns off the window transition for this
        // launch.
        overridePendingTransition(0, 0);  // 取消打开动画
        // Registration must happen here for the instance to receive DismissDummyActivityEvent; a
        // non-sticky event posted before this point is not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering on destroy keeps the finished instance out of the EventBus subscriber
        // registry.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 应用不在前台且没有悬浮窗权限时，启动DummyActivity；返回是否启动
     */
    public static boolean startIfNotForeground(Context context) {
        // The checks run in order: foreground first, then overlay permission. The activity is
        // launched and true returned only when both fail, and each non-foreground path logs MD37
        // with 0 or 1.
        boolean started = false;
        if (RuntimeValue.hasResumedActivity()) {
            MyLog.info(logTag, "应用在前台，不用垫");
        } else if (hasOverlayPermission(App.getInstance())) {
            MyLog.info(logTag, "有悬浮窗权限，不用垫");
            Analysis.logEvent("MD37", 0);
        } else {
            Analysis.logEvent("MD37", 1);
            Utils.startActivityClass(context, DummyActivity.class);
            started = true;
        }
        return  started;
    }

    /**
     * MAIN thread mode makes finish() run on the UI thread even when dismiss() is called from a
     * background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDismissDummyActivityEvent(DismissDummyActivityEvent event) {
        this.finish();
    }

    /**
     * 通知销毁本Activity
     */
    public static void dismiss() {
        EventBus.getDefault().post(new DismissDummyActivityEvent());
    }

    public static class DismissDummyActivityEvent {
    }

    /**
     * 3秒内按两次后退才关闭
     */
    private long lastBackPressTime;
    @Override
    public void onBackPressed() {
        // A press more than 3000 ms after the recorded one only records the current time. A second
        // press within 3000 ms falls through to the default handling, which finishes the activity.
        // Example: presses 2.5 s apart close it; presses 4 s apart just restart the window.
        long now = Utils.elapsedMillisSince(lastBackPressTime);
        if (now > 3000) {
            lastBackPressTime = Utils.now();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Any exception is swallowed, so a failing check returns false.
     */
    private static boolean hasOverlayPermission(Context context) {
        boolean result = false;
        try {
            if (Build.VERSION.SDK_INT >= 19) {    //AppOpsManager was first added in API 19
                result = checkAppOpAllowed(context, 24); // 24==> OP_SYSTEM_ALERT_WINDOW
            } else {
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                int flags = applicationInfo.flags;
                String binaryFlags = Integer.toBinaryString(flags);
                MyLog.info(logTag, "Application info flags: " + flags + ", " + binaryFlags);
                // The index is counted from the left of the binary string so that it addresses the
                // 28th digit from the right; a string shorter than 28 digits means that bit is 0.
                // Example: a 30-digit binary form gives index 2.
                int targetBitPos = binaryFlags.length() - 28;
                if (targetBitPos >= 0 && binaryFlags.charAt(targetBitPos) == '1')
                    result = true;
            }

        } catch (Exception ex) {
        }
        return result;
    }

    @TargetApi(19)
    private static boolean checkAppOpAllowed(Context context, int type) {
        boolean allowed = false;
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOp(int, int, String) is looked up by reflection and invoked with the calling uid
        // and a fixed package name; outside a binder call, Binder.getCallingUid returns this
        // process's own uid.
        Method op = ReflectionUtils.getDeclaredMethod(AppOpsManager.class, "checkOp", new Class[]{int.class, int.class, String.class});
        try {
            int statement = (Integer) ReflectionUtils.invokeMethod(appOpsManager, op,
                    type, Binder.getCallingUid(), "com.lormetor.video");
            MyLog.info(logTag, "Check op result: " + statement + "; 0--allowed, 1--ignored, 2--errored, 3--default");

            // 0, AppOpsManager.MODE_ALLOWED
            // 1, AppOpsManager.MODE_IGNORED
            // 2, AppOpsManager.MODE_ERRORED
            // 3, AppOpsManager.MODE_DEFAULT

            if (statement == 0) {
                allowed = true;
            } else {
                // Mode 3 counts as allowed only above API 22, so on API 19 to 22 only mode 0
                // passes. A null or failed reflective result ends in the catch and yields false.
                if (3 == statement && Build.VERSION.SDK_INT > 22) {
                    allowed = true;
                }
            }

        } catch (Exception e) {
            MyLog.debug(logTag, "checkOp failed", e);
        }
        return allowed;
    }

}
