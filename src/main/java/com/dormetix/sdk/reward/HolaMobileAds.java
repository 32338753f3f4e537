package com.dormetix.sdk.reward;

import android.content.Context;

import com.dormetix.sdk.reward.core.RewardLog;
import com.dormetix.sdk.reward.core.RewardedVideoManager;

/**
 * Registry to access hola mobile ads data.
 */
public final class HolaMobileAds {

    /**
     * get hola mobile ads sdk error code str info.
     */
    public static String getErrorReason(int errorCode) {
        return RewardedVideoManager.getErrorReason(errorCode);
    }

    /**
     * Returns a global instance of the {@link HolaRewardedVideoAd}.
     *
     * @param context  an Android {@link Context}.
     * @return the {@link HolaRewardedVideoAd} instance.
     */
    public static HolaRewardedVideoAd getRewardedVideoAdInstance(Context context) {
        // Returns null if the first call passes a null context. Only the context from the first
        // successful call is kept.
        return RewardedVideoManager.getInstance(context);
    }

    public static void openDebug() {
        // Turns debug logging on for the whole process; nothing here turns it off.
        RewardLog.setDebugEnabled(true);
    }
}
