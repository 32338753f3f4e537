/*
 * Static device checks built on android.os.Build values and on the screen size kept in Env. The
 * Build strings are lowercased once when the class loads, so the vendor and model checks compare
 * against lowercase literals. The overlay check depends on the API level: from 19 it calls
 * checkOpAllowed, which reaches AppOpsManager's checkOp by reflection; below 19 it tests a bit of
 * the application info flags.
 */
package com.lormetor.video.utils;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;

import com.lormetor.video.core.Env;

import java.lang.reflect.Method;

public class DeviceUtils {
    public static final String product = Build.PRODUCT.toLowerCase();
    public static final String model = Build.MODEL.toLowerCase();
    public static final String manufacturer = Build.MANUFACTURER.toLowerCase();
    public static final String display = Build.DISPLAY.toLowerCase();

    public static boolean isXiaomi() {
        return manufacturer.equals("xiaomi");
    }

    public static void prepare(Context context) {
    }


    public static boolean isSamsungSm900() {
        return manufacturer.equals("samsung") && model.contains("sm-n900");
    }

    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= 19;
    }

    public static boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= 21;
    }

    public static String getAndroidId(Context context) {
        String id = "";
        try {
            // A null result or any exception leaves the empty string, so callers never get null.
            id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            if (id == null) id = "";
        } catch (Exception e) {
        }
        return id;
    }

    public static int getSmallerScreenSize() {
        // Env must already hold the pixel sizes; min and max ignore orientation, so 1080x1920 and
        // 1920x1080 both give 1080 here.
        return Math.min(Env.widthPixels, Env.heightPixels);
    }

    public static int getLargerScreenSize() {
        return Math.max(Env.widthPixels, Env.heightPixels);
    }

    @TargetApi(19)
    public static boolean hasOverlayPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (checkOpAllowed(context, 24)) {
                return true;
            } else {
                return false;
            }
        } else {
            // Before KitKat, read the flag bit from the application info flags
            int bit = 28;
            String binaryStr = Integer.toBinaryString(context.getApplicationInfo().flags);
            // The last character is bit 0, so index length-28 is the 28th digit from the right,
            // the 1<<27 bit; flags with fewer than 28 binary digits give a negative pos and false.
            int pos = binaryStr.length() - bit;
            if (pos >= 0 && binaryStr.charAt(pos) == '1') {
                return true;
            } else {
                return false;
            }
        }
    }

    @TargetApi(19)
    public static boolean checkOpAllowed(Context context, int op) {
        AppOpsManager manager = (AppOpsManager) Utils.getSystemService2(context, Context.APP_OPS_SERVICE);
        Method method = ReflectionUtils.getDeclaredMethod(AppOpsManager.class,
                "checkOp", new Class[]{int.class, int.class, String.class});
        try {
            // Passes the caller's uid and a fixed package name; a null return cannot be unboxed,
            // so it ends in the catch and gives false, like any reflection failure.
            int result = (Integer) ReflectionUtils.invokeMethod(manager,
                    method, op, Binder.getCallingUid(), "com.lormetor.video");
            // MODE_ALLOWED gives true; MODE_DEFAULT gives true only above API 22; any other mode
            // gives false.
            return (AppOpsManager.MODE_ALLOWED != (result)) ? (AppOpsManager.MODE_DEFAULT == (result) ?
                    Build.VERSION.SDK_INT > 22 : false) : true;
        } catch (Exception e) {
            return false;
        }
    }
}
