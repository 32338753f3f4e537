/*
 * Loads and shows rewarded video ads through one shared instance and relays ad events to a screen.
 * show keeps a weak reference to the caller's RewardUiControl. On the main thread, that control is
 * told to hide its loading state when playback starts and to show the result once the reward is
 * granted. lastLoadedTime records the last load so that getInstanceOrRefresh can build a fresh
 * instance when a loaded ad is over an hour old, and a daily counter caps rewards.
 */
package com.lormetor.video.feature.reward;

import com.dormetix.sdk.reward.HolaMobileAds;
import com.dormetix.sdk.reward.HolaRewardItem;
import com.dormetix.sdk.reward.HolaRewardedVideoAd;
import com.dormetix.sdk.reward.HolaRewardedVideoAdListener;
import com.lormetor.video.App;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.feature.incentive.IncentiveGuideView;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * 管理广告激励视频：加载视频
 */
public class RewardDataControl {
    private static RewardDataControl instance;

    private HolaRewardedVideoAd rewardedVideoAd;
    WeakReference<RewardUiControl> rewardUiControl;// give user feedback
    /**
     * Zero means there is no usable loaded ad; it is set on a load failure and when an ad is
     * shown, so the expiry check skips that state.
     */
    long lastLoadedTime = 0;

    private RewardDataControl() {
        rewardedVideoAd = HolaMobileAds.getRewardedVideoAdInstance(App.getInstance());
        rewardedVideoAd.setRewardedVideoAdListener(new HolaRewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                MyLog.debug("Meshing.reward", "onRewardedVideoAdLoaded");
                lastLoadedTime = System.currentTimeMillis();
                // Announces on the default EventBus that a video incentive has become available.
                EventBus.getDefault().post(new IncentiveGuideView.IncentiveEventUpdateMsg("VIDEO"));
            }

            @Override
            public void onRewardedVideoAdOpened() {
                MyLog.debug("Meshing.reward", "onRewardedVideoAdOpened");
            }

            @Override
            public void onRewardedVideoStarted() {
                MyLog.debug("Meshing.reward", "onRewardedVideoStarted");
                Utils.runOnMainThread(() -> {
                    notifyVideoStarted();

                });
            }

            void notifyVideoStarted() {
                if (rewardUiControl != null && rewardUiControl.get() != null) {
                    rewardUiControl.get().hideLoading();
                }
            }

            @Override
            public void onRewardedVideoAdClosed() {
                MyLog.debug("Meshing.reward", "onRewardedVideoAdClosed");
            }

            @Override
            public void onRewarded(HolaRewardItem holaRewardItem) {
                // This daily count is the one that isRewardReady and canShowReward compare with
                // the configured limit.
                Utils.incrementDailyCount("rewardvideo");
                String log1 = (holaRewardItem != null) ? ("amount:" + holaRewardItem.getAmount()) : "";
                MyLog.debug("Meshing.reward", "onRewarded:" + log1
                        + " mRewardAction:" + rewardUiControl + (rewardUiControl != null ? rewardUiControl.get() : ""));
                Utils.runOnMainThread(() -> {
                    notifyRewardGranted();

                });
            }

            void notifyRewardGranted() {
                if (rewardUiControl != null && rewardUiControl.get() != null) {
                    rewardUiControl.get().showRewardResult();
                }
                // Dropped after the reward, so later ad events no longer reach this screen.
                rewardUiControl = null;
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
                MyLog.debug("Meshing.reward", "onRewardedVideoAdLeftApplication");
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                lastLoadedTime = 0;
                MyLog.warn("Meshing.reward", "onRewardedVideoAdFailedToLoad:" + i + " reason:" + HolaMobileAds.getErrorReason(i));
            }
        });
    }

    public static RewardDataControl getInstance() {
        return getInstanceOrRefresh(false);
    }

    /**
     * 已加载的广告超过1小时，则重新初始化
     *
     * @param checkTimeout 是否检查已加载的广告是否过期
     */
    public static RewardDataControl getInstanceOrRefresh(boolean checkTimeout) {
        // Example: with checkTimeout true and an ad loaded at time T, a call at T + 3,600,001 ms
        // passes the 3,600,000 ms (one hour) limit and replaces the instance, while a
        // lastLoadedTime of 0 never counts as expired.
        if (instance == null
                || (checkTimeout && instance.lastLoadedTime != 0 && (System.currentTimeMillis() - instance.lastLoadedTime > 3600000))) {
            if (instance != null) {
                MyLog.debug("Meshing.reward", "try to refresh for expired");
            }
            synchronized (RewardDataControl.class) {
                instance = new RewardDataControl();
            }
        }
        return instance;
    }

    public boolean isRewardReady() {
        if (rewardedVideoAd == null) {
            return false;
        }
        if (!canShowReward()) {
            return false;
        }
        // A negative limit disables the cap; otherwise the ad is ready only while the daily count
        // is below the limit and the SDK reports the ad loaded.
        int limit = CommonConfig.getInstance().getVideoPayLimitPerDay();
        if (limit >= 0 && Utils.reachedDailyLimit("rewardvideo", limit)) {
            MyLog.debug("Meshing.reward", "到达每日限制");
            return false;
        }
        return rewardedVideoAd.isLoaded();
    }

    /**
     * 显示广告激励视频
     *
     * @return 如果为false，则表明广告实例为空
     */
    public boolean show(RewardUiControl control) {
        if (rewardedVideoAd == null) {
            return false;
        }
        // Held weakly so a closed screen is not kept alive while the ad plays.
        rewardUiControl = new WeakReference<>(control);
        // Reset so the expiry check no longer applies to an ad that is already being used.
        lastLoadedTime = 0;
        control.showLoading();
        rewardedVideoAd.show();
        return true;
    }

    private boolean canShowReward() {
        int limit = CommonConfig.getInstance().getVideoPayLimitPerDay();
        if (limit >= 0 && Utils.reachedDailyLimit("rewardvideo", limit)) {
            MyLog.debug("Meshing.reward", "到达每日限制");
            return false;
        }
        return true;
    }
}
