package com.lormetor.video.utils;

import java.io.Closeable;

public final class IOUtils {

    /**
     * Closes a stream, writer or reader, ignoring null and any exception from close().
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
