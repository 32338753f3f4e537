package com.dormetix.sdk.reward;

import android.content.Context;

import com.dormetix.sdk.reward.core.HoRewardedVideoAd;

/**
 * Hola rewarded video implementation of {@link HoRewardedVideoAd}.
 */
public final class HolaRewardedVideoAd extends HoRewardedVideoAd {

    /**
     * Constructing this directly skips the DeviceInfo.init call that
     * RewardedVideoManager.getInstance makes.
     */
    public HolaRewardedVideoAd(Context context) {
        super(context);
    }

    /**
     * @see HoRewardedVideoAd#setRewardedVideoAdListener(HolaRewardedVideoAdListener)
     */
    @Override
    public void setRewardedVideoAdListener(HolaRewardedVideoAdListener holaListener) {
        // Every override in this final class only forwards to the superclass; it adds no state or
        // behaviour.
        super.setRewardedVideoAdListener(holaListener);
    }

    @Override
    public void loadAd(String adUnitId) {
        super.loadAd(adUnitId);
    }

    /**
     * @return whether current rewarded video ad has been loaded.
     * @see HoRewardedVideoAd#isLoaded()
     */
    @Override
    public boolean isLoaded() {
        return super.isLoaded();
    }

    @Override
    public void loadAd() {
        super.loadAd();
    }

    /**
     * @see HoRewardedVideoAd#show()
     */
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void openLog() {
        super.openLog();
    }
}
