/*
 * Gathers device and app identifiers through static getters that share one weakly held Context.
 * init stores that reference and starts a background thread that fills gaid, so getGaid returns ""
 * until the lookup finishes and keeps returning "" if it fails. Every getter except getModel,
 * getBrand, getSdkVersionCode and getGaid reads the stored Context on each call, so init must come
 * first. Most of those getters catch any Throwable, log it and return "" (or a one-element array
 * holding ""), so a missing Context or permission gives an empty value rather than an exception.
 */
package com.dormetix.sdk.reward.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.dormetix.sdk.reward.BuildConfig;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;

public class DeviceInfo {


    /**
     * Weak, so it does not keep the Context alive; once collected, get() returns null and the
     * getters fall back to their defaults.
     */
    protected static WeakReference<Context> contextRef;
    protected static String gaid = "";


    public static void init(Context context) {
        contextRef = new WeakReference<>(context);
        // AdvertisingIdClient.getAdvertisingIdInfo cannot run on the main thread, so the lookup
        // runs on its own thread and the caller returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the captured context parameter rather than the weak reference, so the
                    // Context stays reachable until this lookup ends.
                    gaid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    RewardLog.logDebug2("got gaid " + gaid);
                } catch (Throwable ignored) {
                    RewardLog.logDebug2("get gaid failed", ignored);
                }
            }
        }).start();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static int getSdkVersionCode() {
        return BuildConfig.VERSION_CODE;
    }

    public static String getImsi() {
        String imsi = "";
        try {
            // Any exception, for example a SecurityException when phone-state permission is absent
            // or a null Context, yields "".
            TelephonyManager tm = (TelephonyManager) contextRef.get().getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
            RewardLog.logDebug2("got imsi " + imsi);
            if (imsi == null) imsi = "";
        } catch (Throwable ignored) {
            RewardLog.logDebug2("get imsi failed", ignored);
            imsi = "";
        }

        return imsi;
    }
    public static String getWifiIp() {
        String wifiIp = "";
        try {
            WifiManager wifiManager = (WifiManager) contextRef.get().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            int ip = info.getIpAddress();
            wifiIp = formatIp(ip);
            RewardLog.logDebug2("got wifi ip " + wifiIp);
            if (wifiIp == null) wifiIp = "";
        } catch (Throwable ignored) {
            RewardLog.logDebug2("get wifi ip failed", ignored);
            wifiIp = "";
        }

        return wifiIp;
    }

    public static String getPackageName2() {
        String packageName = "";
        try {
            // Exceptions are caught, so the result stays "" when the Context is unavailable.
            packageName = contextRef.get().getPackageName();
        } catch (Throwable ignored) {
            RewardLog.logDebug2("get package name failed", ignored);
        }

        return packageName;
    }

    public static int getAppVersionCode() {
        int versionCode = 0;
        try {
            // Only NameNotFoundException is caught here, so any other exception, including a null
            // Context, reaches the caller; on a caught failure the result is 0.
            PackageInfo packageInfo = contextRef.get().getPackageManager().getPackageInfo(contextRef.get().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
            RewardLog.logDebug2("get version code failed", ignored);
        }
        return versionCode;
    }
    public static String getAppVersionName() {
        String versionName = "";
        try {
            PackageInfo packageInfo = contextRef.get().getPackageManager().getPackageInfo(contextRef.get().getPackageName(), 0);
            versionName = packageInfo.versionName;
            // Only NameNotFoundException is caught here; a null versionName in the manifest is
            // turned into "".
            if (versionName == null) versionName = "";
        } catch (PackageManager.NameNotFoundException ignored) {
            RewardLog.logDebug2("get version name failed", ignored);
        }
        return versionName;
    }

    public static String getDeviceId2() {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) contextRef.get().getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
            if (deviceId == null) deviceId = "";
        } catch (Throwable ignored) {
            RewardLog.logDebug2("get device id failed", ignored);
            deviceId = "";
        }
        return deviceId;
    }

    public static String getAndroidId() {
        String androidId = "";
        try {
            // A null Settings value becomes ""; on an exception the result also stays "".
            androidId = Settings.Secure.getString(contextRef.get().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (androidId == null) androidId = "";
        } catch (Throwable ignored) {
            RewardLog.logDebug2("get android id failed", ignored);
        }
        return androidId;
    }

    public static String getGaid() {
        return gaid;
    }

    public static String[] getSignatures() {
        String[] signatures;
        try {
            // Each signing certificate is hashed with "SHA" (SHA-1) and Base64 encoded with
            // DEFAULT flags, which end in a newline that trim removes; on any failure the result
            // is a one-element array holding "".
            PackageInfo packageInfo = contextRef.get().getPackageManager().getPackageInfo(contextRef.get().getPackageName(), PackageManager.GET_SIGNATURES);
            signatures = new String[packageInfo.signatures.length];
            int i = 0;
            for (Signature signature : packageInfo.signatures) {
                MessageDigest sha = MessageDigest.getInstance("SHA");
                byte[] signatureBytes = signature.toByteArray();
                sha.update(signatureBytes);
                signatures[i++] = Base64.encodeToString(sha.digest(), 0).trim();
            }
            RewardLog.logDebug2("got signatures " + TextUtils.join(", ", signatures));
        } catch (Throwable ignored) {
            RewardLog.logDebug2("get signatures failed", ignored);
            signatures = new String[]{""};
        }

        return signatures;
    }


    // Converts a little-endian int IPv4 address into dotted notation.
    protected static String formatIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + ((i >> 24) & 0xFF);
    }
}
