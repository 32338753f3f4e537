package com.lormetor.video.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One shared background thread for short jobs that must stay off the main thread (prefs, disk,
 * DNS refreshes, camera start/stop). Jobs run one after another in posting order.
 */
public final class MyHandlerThread {

    private static Handler handler;

    private static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("MyHandlerThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }
}
