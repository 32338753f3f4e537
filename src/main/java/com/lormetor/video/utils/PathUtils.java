/*
 * Resolves the app's external files and cache directories. On KitKat and newer, the files path is
 * built as a string and the cache path comes from a hidden Environment method; older releases call
 * hidden per-app Environment methods through reflection. Any failure falls back to a plain path
 * under the external storage root.
 */
package com.lormetor.video.utils;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.lang.reflect.Method;

public class PathUtils {

    public static File getExternalAppFilesDir() {
        File file = null;
        // This branch only builds the path; unlike the older branch, it never creates the
        // directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            file = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.lormetor.video/files");
        } else {
            try {
                Method method = Environment.class.getMethod("getExternalStorageAppFilesDirectory",
                        new Class[] { String.class });
                // Method.invoke ignores its receiver for static methods, so passing
                // Environment.class works as the target.
                file = (File) method.invoke(Environment.class, new Object[] { "com.lormetor.video" });
                if (!file.exists())
                    file.mkdirs();
            } catch (Exception e) {
                // Any failure lands here, including a missing method or a null result reaching
                // file.exists.
                file = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.lormetor.video/files");
            }
        }

        return file;
    }

    public static String getExternalAppFilesDirPrefix() {
        File file = getExternalAppFilesDir();
        // The trailing slash lets getFilePath append a bare name; for example, "a.mp4" gives
        // <files dir>/a.mp4.
        return file.getAbsolutePath() + "/";
    }

    public static String getFilePath(String fileName) {
        return getExternalAppFilesDirPrefix() + fileName;
    }

    public static File getExternalAppCacheDir() {
        File file = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Method method = Environment.class.getMethod("buildExternalStorageAppDataDirs", new Class[] { String.class });
                File[] dirArray = (File[]) method.invoke(Environment.class, new Object[] { "com.lormetor.video" });
                // Takes the first returned directory and its cache child; an empty array throws
                // and is caught below.
                file = new File(dirArray[0], "cache");
            } catch (Exception e) {
                file = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.lormetor.video/cache");
            }
        } else {
            try {
                Method method = Environment.class.getMethod("getExternalStorageAppCacheDirectory", new Class[] { String.class });
                file = (File) method.invoke(Environment.class, new Object[] { "com.lormetor.video" });
                if (!file.exists())
                    file.mkdirs();
            } catch (Exception e) {
                file = new File(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.lormetor.video/cache");
            }
        }

        return file;
    }
}
