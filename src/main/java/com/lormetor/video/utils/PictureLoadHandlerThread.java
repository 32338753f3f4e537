package com.lormetor.video.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * A background thread of its own for picture and effect downloads, so a slow download does not
 * hold up the jobs of MyHandlerThread.
 */
public final class PictureLoadHandlerThread {

    private static Handler handler;

    private static synchronized Handler getHandler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("PictureLoadHandlerThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }
}
