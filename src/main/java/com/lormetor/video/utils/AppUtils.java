/*
 * Helpers that check whether a package is installed and that open an app's store page, falling
 * back from the Play Store app to any market handler and then to the web page.
 */
package com.lormetor.video.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.Locale;

public class AppUtils {

    public static boolean isLineInstalled(Context context) {
        // Delegates to isAppInstalled with one fixed package id.
        return isAppInstalled(context, "jp.naver.line.android");
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            // getApplicationInfo throws NameNotFoundException for an absent package; that is
            // caught and reported as false.
            ApplicationInfo info = pm.getApplicationInfo(pkg, 0);
            installed = (null != info);
        } catch (PackageManager.NameNotFoundException pnfe) {
        }

        return installed;
    }

    public static boolean openInMarket(Context context, String packageId) {
        return openMarket(context, packageId, true, true);
    }

    public static boolean openMarket(Context context, String packageId, boolean preferPlayStore, boolean fallbackToWeb) {
        String uriStr = null;
        // packageId must be non-empty, since its first character is read; an id starting with '?'
        // is taken as a ready-made query and appended as is.
        if (packageId.charAt(0) != '?') {
            uriStr = String.format(Locale.US, "market://details?id=%1$s", packageId);
        } else {
            uriStr = String.format(Locale.US, "market://details%1$s", packageId);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(uriStr));

        if (preferPlayStore && fallbackToWeb) {
            intent.setPackage("com.android.vending");
        }

        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task, or
            // startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        boolean success = false;
        try {
            context.startActivity(intent);
            success = true;
        } catch (Throwable thr) {
            if (preferPlayStore && fallbackToWeb) {
                success = openMarket(context, packageId, false, true);
            } else {
                uriStr = "https://play.google.com/store/apps/details" + uriStr.substring("market://details".length());
                intent.setData(Uri.parse(uriStr));
                try {
                    context.startActivity(intent);
                    success = true;
                } catch (Throwable thr2) {
                }
            }
        }

        return success;
    }
}
