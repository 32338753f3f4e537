/*
 * Process-wide static settings: fixed service URLs and hosts, display metrics and process facts
 * filled in by applyDisplayMetrics, and build-type checks. refreshDisplayMetrics passes the
 * context's current configuration to applyDisplayMetrics. That method overwrites all metric fields
 * and recomputes the process name on each call. Other code reads these fields directly, so they
 * hold defaults of zero, false or null until applyDisplayMetrics has run.
 */
package com.lormetor.video.core;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;

import com.lormetor.video.utils.AppUtils;
import com.lormetor.video.utils.Utils;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

@SuppressLint("RtlHardcoded")
public class Env {

    public static float density;
    public static int densityDpi;
    public static int widthPixels;
    public static int heightPixels;
    public static boolean isLandscape;
    public static String processName;
    public static boolean isMainProcess;
    public static boolean appProcessChecked;
    public static String playStoreUrl = "https://play.google.com/store/apps/details?id=com.lormetor.video";
    public static String s3Host = "s3.amazonaws.com";
    public static String feedbackUrl = "https://feedback.example/";
    public static String upgradeUrl = "https://pubapi.example/";
    public static String shareUrl = "http://www.videochat.example/share/share_app.html";
    public static String onelinkUrl = "http://m.onelink.me/665b0a";
    public static String fileUrlPrefix = "file://";
    public static String apiUrl = "https://api.videochat.example/";
    public static String configUrl = "https://api.videochat.example/Configurations/getConf";
    /**
     * HTTP DNS endpoint fetched by DnsHelper; the answer array in its JSON supplies A records for
     * the API host.
     */
    public static String httpDnsUrl = "http://203.0.113.10/api.videochat.example/a";
    public static String faceEffectUrl = "https://api.service.example/SpecialEffects/list";

    public static void refreshDisplayMetrics(Context context) {
        if (context != null) {
            final Resources res = context.getResources();
            applyDisplayMetrics(context, res != null ? res.getConfiguration() : null);
        }
    }

    public static void applyDisplayMetrics(Context context, Configuration configuration) {
        final android.content.res.Resources res = context.getResources();
        final DisplayMetrics dm = res.getDisplayMetrics();
        density = dm.density;
        densityDpi = dm.densityDpi;
        heightPixels = dm.heightPixels;
        widthPixels = dm.widthPixels;
        // A null configuration counts as portrait.
        isLandscape = configuration != null && configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;

        processName = readProcessName(context);
        // A failed name lookup counts as the main process. Otherwise the name must equal the
        // package name, so a process with a colon suffix such as com.lormetor.video:push is not
        // main.
        isMainProcess = processName == null || "com.lormetor.video".equals(processName);
        if (!isMainProcess) {
        }
    }

    /**
     * Only a true result is cached; while the result is false, every call asks
     * AppUtils.isLineInstalled again.
     */
    public static boolean checkAppProcess(Context context) {
        if (!appProcessChecked) {
            appProcessChecked = AppUtils.isLineInstalled(context);
        }
        return appProcessChecked;
    }

    // reads the process name from /proc/self/cmdline, falling back to ActivityManager
    @Nullable
    private static String readProcessName(Context context) {
        // /proc/self/cmdline holds the command line as NUL-separated arguments; reading at most
        // 255 bytes leaves the last byte zero.
        byte[] buff = new byte[256];
        BufferedInputStream stream = null;
        try {
            stream = new BufferedInputStream(new FileInputStream("/proc/self/cmdline"));
            stream.read(buff, 0, buff.length - 1);
        } catch (Exception ignore) {
        } finally {
            if (stream != null) try { stream.close(); } catch (Exception e) { /* ignore */ }
        }
        int len;
        // len counts the bytes up to the first NUL, which is the first argument; a failed read
        // leaves the buffer zeroed and len at 0.
        for (len = 0; len < buff.length && buff[len] != 0; len++) { }
        if (len > 0) {
            byte[] bRes = new byte[len];
            System.arraycopy(buff, 0, bRes, 0, len);
            return new String(bRes);
        }
        if (context != null) {
            // Fallback: scans the running processes for this pid.
            int id = android.os.Process.myPid();
            try {
                ActivityManager manager = (ActivityManager) Utils.getSystemService2(context, Context.ACTIVITY_SERVICE);
                for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                    if (processInfo.pid == id) return processInfo.processName;
                }
            } catch (Throwable th) {
                // Any failure, including a null process list, is logged and falls through to
                // returning null.
                Log.w("Meshing.Constants/Env", "Could not get process name via ActivityManager", th);
            }
        }
        return null;
    }

    public static boolean isDebugBuild() {
        return "debug".equals("release");
    }

    public static boolean isAlphaBuild() {
        return "alpha".equals("release");
    }

    public static boolean isReleaseBuild() {
        // Compares the literal release with itself, so this returns true, while the debug and
        // alpha checks return false.
        return "release".equals("release");
    }



}
