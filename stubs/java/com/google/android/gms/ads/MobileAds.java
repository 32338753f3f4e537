// Stand-in for Google Mobile Ads' MobileAds (play-services-ads): the ad service is outside and
// the served 8.4.0 can't run beside play-services-basement 15. No ad fills unless a test's own
// call of fill() says so; a video shown is then watched to its end (watchToTheEnd) or closed early
// (closeEarly) only through a test's call, which reports it through the listener the SDK set.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class MobileAds {
    private static volatile boolean fills;
    /** The ad whose video is showing; null when none is. */
    private static volatile StandInRewardedVideoAd showing;

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new StandInRewardedVideoAd();
    }

    /** The test's call: from now on a load fills. */
    public static void fill() {
        fills = true;
    }

    /** The test's call: the video showing is watched to its end, earns its reward and is closed. */
    public static void watchToTheEnd(final String type, final int amount) {
        final StandInRewardedVideoAd ad = showing;
        showing = null;
        ad.listener.onRewarded(new RewardItem() {
            @Override
            public String getType() {
                return type;
            }

            @Override
            public int getAmount() {
                return amount;
            }
        });
        ad.listener.onRewardedVideoAdClosed();
    }

    /** The test's call: the video showing is closed before its end. */
    public static void closeEarly() {
        StandInRewardedVideoAd ad = showing;
        showing = null;
        ad.listener.onRewardedVideoAdClosed();
    }

    private static class StandInRewardedVideoAd implements RewardedVideoAd {
        private RewardedVideoAdListener listener;
        private boolean loaded;

        @Override
        public void loadAd(String adUnitId, AdRequest request) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    loaded = fills;
                    if (listener == null) {
                        return;
                    }
                    if (loaded) {
                        listener.onRewardedVideoAdLoaded();
                    } else {
                        listener.onRewardedVideoAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                    }
                }
            });
        }

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public void show() {
            if (!loaded) {
                return;
            }
            loaded = false;
            showing = this;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
        }
    }
}
