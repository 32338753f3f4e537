package com.lormetor.video.utils;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

/**
 * Watches the main thread: each message that takes longer than SLOW_MS to dispatch is logged.
 */
public final class Performance {

    private static final long SLOW_MS = 200;

    public static void init(Context context) {
        Looper.getMainLooper().setMessageLogging(new Printer() {
            private long start;

            @Override
            public void println(String x) {
                // The looper prints ">>>>> Dispatching" before and "<<<<< Finished" after each message.
                if (x.startsWith(">>>>>")) {
                    start = SystemClock.uptimeMillis();
                } else if (x.startsWith("<<<<<") && start > 0) {
                    long took = SystemClock.uptimeMillis() - start;
                    if (took > SLOW_MS) {
                        MyLog.warn("Meshing.Performance", "main thread blocked " + took + " ms: " + x);
                    }
                }
            }
        });
    }
}
