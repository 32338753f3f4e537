package com.lormetor.video.utils;

import android.content.Context;

/**
 * Logs every uncaught exception, then hands it on to the handler that was installed before, so the
 * process still ends (and crash reporting still sees it) as without this handler.
 */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Thread.UncaughtExceptionHandler previous;

    private MyExceptionHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current instanceof MyExceptionHandler) {
            return;
        }
        Thread.setDefaultUncaughtExceptionHandler(new MyExceptionHandler(current));
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        MyLog.error("Meshing.MyExceptionHandler", "uncaught exception in " + thread.getName(), error);
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
