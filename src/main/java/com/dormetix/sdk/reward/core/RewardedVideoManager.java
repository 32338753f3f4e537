/*
 * Keeps one lazily created HolaRewardedVideoAd behind a lock; the first call that passes a
 * non-null context creates it and starts DeviceInfo with that same context. It also turns numeric
 * error codes into readable text.
 */
package com.dormetix.sdk.reward.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dormetix.sdk.reward.HolaRewardedVideoAd;

public class RewardedVideoManager {

    private static HolaRewardedVideoAd instance;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final Object lock = new Object();

    public static HolaRewardedVideoAd getInstance(Context context) {
        RewardLog.logDebug2("getRewardedVideoAdInstance");
        synchronized (lock) {
            // A null context returns the current instance, which is null before the first
            // creation; once the instance exists, later contexts are ignored.
            if (instance == null && context != null) {
                RewardLog.logDebug2("holaRewardedVideoAd = new HolaRewardedVideoAd(ctx);");
                instance = new HolaRewardedVideoAd(context);
                // DeviceInfo is tied to the first context only, since this branch runs once.
                DeviceInfo.init(context);
            }
            return instance;
        }
    }

    public static String getErrorReason(int errorcode){
        RewardLog.logDebug2("getErrorReason errorcode: " + errorcode);
        String bug = "";
        // Codes 0 to 3 follow the AdRequest ERROR_CODE constants; anything else is formatted, e.g.
        // 5 becomes "Unexpected error code: 5".
        switch (errorcode){
            case 0:
                bug = "Internal error";
                break;
            case 1:
                bug = "Invalid request";
                break;
            case 2:
                bug = "Network Error";
                break;
            case 3:
                bug = "No fill";
                break;
            default:
                bug = String.format("Unexpected error code: %s", errorcode);
        }

        return bug;
    }
}
