/*
 * Wraps a Google Mobile Ads rewarded video instance, loading and showing it, relaying its
 * callbacks to a HolaRewardedVideoAdListener and reporting each stage through EventTracker. loadAd
 * posts work to RewardedVideoManager.mainHandler, which loads with a known ad unit id or first
 * fetches one from the server on a background thread. mIsLoading and mIsLoaded keep a second load
 * from starting while one is pending or an ad is ready; a failed load is retried once before the
 * listener hears of it, and closing an ad starts the next load. A reward reaches the listener only
 * after the server confirms it. setRewardedVideoAdListener must be called after construction,
 * because the constructor does not attach the inner listener to the instance it obtains.
 */
package com.dormetix.sdk.reward.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.dormetix.mobvista.mediation.MobVistaAdapter;
import com.dormetix.sdk.reward.HolaRewardItem;
import com.dormetix.sdk.reward.HolaRewardedVideoAdListener;
import com.dormetix.sdk.reward.core.http.HttpClient2;
import com.dormetix.sdk.reward.core.http.HttpResponse2;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class HoRewardedVideoAd {

    /**
     * Base for both server requests: "/ad_unit_id" and "/on_reward" are appended to it, and being
     * public and non-final it can be replaced before use.
     */
    public static String apiUrl = "https://reward-api.example/single_game/reward.php";

    /**
     * Held weakly, so ctx.get() can return null, in which case EventTracker only logs the events.
     */
    private WeakReference<Context> ctx;

    public HoRewardedVideoAd(Context context) {
        ctx = new WeakReference<>(context);
        RewardLog.logDebug2("HoRewardedVideoAd:construct");
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        if(RewardLog.isDebugEnabled()) {
            // Checked only at construction, so calling openLog afterwards does not run these
            // checks.
            IntegrationChecker.runChecks(context);
        }
    }

    /**
     * Empty until loadAd(String) or the server fetch fills it; once set, later loads skip the
     * fetch.
     */
    private String adUnitId;

    private HolaRewardedVideoAdListener holaRewardedVideoAdListener;
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Start time in milliseconds; 0 means no start was recorded, and the close event then reports
     * TIME 0.
     */
    private long videoStartTime = 0;

    /**
     * True from loadAd until a load callback arrives.
     */
    private boolean mIsLoading;
    /**
     * True from a successful load until a failure or the ad is closed.
     */
    private boolean mIsLoaded;
    /**
     * Marks that the load in flight is the single retry after a failure.
     */
    private boolean mAdReload;

    /**
     * Has a side effect: when idle, it starts a load and returns false for this call.
     */
    public boolean isLoaded() {
        if((!mIsLoading && !mIsLoaded)) {
            loadAd();
        }

        RewardLog.logDebug("isLoaded: "+ mIsLoaded);
        return mIsLoaded;
    }

    public void loadAd() {
        RewardLog.logDebug("loadAd");
        if(mIsLoading || mIsLoaded) {
            return;
        }

        // Flags are set before posting, so a repeated call before the runnable runs returns early.
        mIsLoading = true;
        mIsLoaded = false;

        RewardedVideoManager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if(!TextUtils.isEmpty(adUnitId)) {
                   loadAd(adUnitId);
                } else {
                    loadAdUnitId();
                }
            }
        });

    }

    /**
     * "0" is sent as __gamekey until setGamekey is called.
     */
    private String gamekey = "0";
    public void setGamekey(String gk) {
        this.gamekey  = gk;
    }
    private RewardedVideoAdListener rewardedVideoAdListener = new RewardedVideoAdListener() {
        @Override
        public void onRewardedVideoAdLoaded() {
            EventTracker.create().setEventName("_RDA_LOADOK").send(ctx.get());
            mIsLoaded = true;
            mIsLoading = false;
            RewardLog.logDebug("load successed");
            mAdReload = false;
            if(holaRewardedVideoAdListener != null) {
                RewardLog.logDebug("holaRewardedVideoAdListener.onRewardedVideoAdLoaded()");
                holaRewardedVideoAdListener.onRewardedVideoAdLoaded();
            }
        }

        @Override
        public void onRewardedVideoAdFailedToLoad(int i) {
            mIsLoading = false;
            mIsLoaded = false;
            RewardLog.logWarn2("onRewardedVideoAdFailedToLoad errorCode: "+ i + " mAdReload: "+  mAdReload);
            // Reports to the listener when this failure was already the retry, or for codes 5001
            // and 5003, which skip the retry. Example: a first failure with code 3 sets mAdReload
            // and reloads; if that also fails, code 3 goes to the listener and mAdReload is
            // cleared.
            if(mAdReload || i ==5001 || i ==5003 ) {
                mAdReload = false;
                EventTracker.create().setEventName("_RDA_LOADNOK").putParam("ID",String.valueOf(i)).send(ctx.get());
                if(i !=5001 && i !=5003)
                    RewardLog.logDebug("load failed");
                if(holaRewardedVideoAdListener != null) {
                    RewardLog.logDebug("holaRewardedVideoAdListener.onRewardedVideoAdFailedToLoad " + "errcode: " + i);
                    holaRewardedVideoAdListener.onRewardedVideoAdFailedToLoad(i);
                }
            } else {
                // retry once before reporting the failure
                mAdReload = true;
                // mIsLoading was cleared above, so loadAd's guard lets this retry through.
                loadAd();
            }
        }

        @Override
        public void onRewardedVideoAdOpened() {
            EventTracker.create().setEventName("_RDA_SHOWOK").send(ctx.get());
            RewardLog.logDebug("onRewardedVideoAdOpened");
            if (holaRewardedVideoAdListener != null) {
                RewardLog.logDebug("holaRewardedVideoAdListener.onRewardedVideoAdOpened()");
                holaRewardedVideoAdListener.onRewardedVideoAdOpened();
            }
        }

        @Override
        public void onRewardedVideoStarted() {
            videoStartTime = System.currentTimeMillis();
            EventTracker.create().setEventName("_RDA_VSTART").send(ctx.get());
            RewardLog.logDebug("onRewardedVideoStarted");
            if (holaRewardedVideoAdListener != null) {
                RewardLog.logDebug("holaRewardedVideoAdListener.onRewardedVideoStarted()");
                holaRewardedVideoAdListener.onRewardedVideoStarted();
            }
        }

        @Override
        public void onRewardedVideoAdClosed() {
            long t =0;
            if(videoStartTime>0) {
                // Elapsed milliseconds become whole seconds, truncated: 12800 ms gives 12.
                t =  (long) ((System.currentTimeMillis() -videoStartTime)*0.001);
                videoStartTime = 0;
            }
            EventTracker.create().setEventName("_RDA_CLOSE").putParam("TIME",String.valueOf(t)).send(ctx.get());
            RewardLog.logDebug("onRewardedVideoAdClosed");
            if (holaRewardedVideoAdListener != null) {
                RewardLog.logDebug("holaRewardedVideoAdListener.onRewardedVideoAdClosed()");
                holaRewardedVideoAdListener.onRewardedVideoAdClosed();
            }
            // Clearing mIsLoaded first is needed, or loadAd's guard would return without starting
            // the next load.
            mIsLoaded =false;
            loadAd();
        }

        @Override
        public void onRewarded(RewardItem rewardItem) {
            EventTracker.create().setEventName("_RDA_REWARD").putParam("TYPE",rewardItem.getType()).putParam("AMOUNT",String.valueOf(rewardItem.getAmount())).send(ctx.get());
            RewardLog.logDebug("onRewarded: rewardItem.type=" + rewardItem.getType() + "\n" + "rewardItem.amount=" + rewardItem.getAmount());

            // The JSON {type, amount} is both the POST body and the input to the __token
            // signature.
            String body=null;
            try {
                JSONObject rewardInfo = new JSONObject();
                rewardInfo.put("type", rewardItem.getType());
                rewardInfo.put("amount", rewardItem.getAmount());
                body = rewardInfo.toString();
            } catch (Throwable e) {
                RewardLog.logWarn2("onRewarded.failed msg=" + e.getMessage());
                EventTracker.create().setEventName("_RDA_REWARDNOK").putParam("ERROR",e.getMessage()).send(ctx.get());
                // A body that cannot be built goes through the failure path with 5001, which
                // clears both load flags and reaches the listener without a retry.
                onRewardedVideoAdFailedToLoad(5001);
                return;
            }
            final String body2 = body;
            String url2 = UrlUtils.appendDeviceInfo(apiUrl + "/on_reward");
            // Device fields come first, then __token, computed from the body alone, then the
            // URL-encoded game key.
            final String url = UrlUtils.signRequestBody(body2, url2)+"&__gamekey="+UrlUtils.urlEncode(gamekey);

            // the server confirms the reward before the listener is told
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on its own thread so the network call stays off the handler's
                        // thread.
                        HttpResponse2 response = HttpClient2.create().url(url)
                                .method(HttpClient2.METHOD_POST)
                                .header("Content-Type", "application/json; charset=utf-8")
                                .body(body2)
                                .execute();

                        if(response == null) throw new IOException("response is null");
                        int code = response.getCode();
                        if(code != 200)
                            throw new IOException("response code is " + code);
                        String s = response.getBody();
                        JSONObject rs = new JSONObject(s);
                        // The server must answer HTTP 200 with JSON code 0; a missing code counts
                        // as -1 and fails.
                        if(rs.optInt("code", -1) != 0) {
                            throw new IOException("RewardedVideoAdListener.onFailure " +
                                    "result code is not 0. message: " + rs.getString("message"));
                        }
                        final JSONObject d = rs.optJSONObject("data");
                        if(d == null) {
                            throw new IOException("rs.data is null");
                        }

                        // The listener gets the type and amount returned by the server, not those
                        // from the ad SDK.
                        final String type = d.optString("type");
                        final int amount = d.optInt("amount");
                        // An empty type or an amount of 0 or less is treated as a failure.
                        if(TextUtils.isEmpty(type) || amount <= 0) {
                            throw new IOException("type is " + type + ", amount is " + amount);
                        }

                        // With no listener set, a confirmed reward produces no further event.
                        if(holaRewardedVideoAdListener != null) {
                            // Posted to the handler so the listener is called there rather than on
                            // the network thread.
                            RewardedVideoManager.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    EventTracker.create().setEventName("_RDA_REWARDOK").putParam("TYPE",type).putParam("AMOUNT",String.valueOf(amount)).send(ctx.get());
                                    RewardLog.logDebug("holaRewardedVideoAdListener.onRewarded()");
                                    holaRewardedVideoAdListener.onRewarded(new HolaRewardItem() {
                                        @Override
                                        public int getAmount() {
                                            return amount;
                                        }

                                        @Override
                                        public String getType() {
                                            return type;
                                        }
                                    });

                                }
                            });
                        }
                    } catch (Throwable e) {
                        // Every failure here, whether network, HTTP status, JSON or validation,
                        // reports _RDA_REWARDNOK.
                        RewardLog.logWarn2("onRewarded.failed: " + e.getMessage());
                        EventTracker.create().setEventName("_RDA_REWARDNOK").putParam("ERROR",e.getMessage()).send(ctx.get());
                        RewardedVideoManager.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(holaRewardedVideoAdListener != null) {
                                    // Goes straight to the outer listener with 5003, so the load
                                    // flags are unchanged and no reload starts.
                                    holaRewardedVideoAdListener.onRewardedVideoAdFailedToLoad(5003);
                                }
                            }
                        });
                    }
                }
            }).start();
        }

        @Override
        public void onRewardedVideoAdLeftApplication() {
            EventTracker.create().setEventName("_RDA_CLICK").send(ctx.get());
            RewardLog.logDebug("onRewardedVideoAdLeftApplication");
            if (holaRewardedVideoAdListener != null) {
                RewardLog.logDebug("holaRewardedVideoAdListener.onRewardedVideoAdLeftApplication");
                holaRewardedVideoAdListener.onRewardedVideoAdLeftApplication();
            }

        }
    };

    /**
     * Requests an ad for the given unit with the "_noRefresh" extra for AdMobAdapter, creating the
     * SDK instance and attaching the inner listener if it is null.
     */
    public void loadAd(String adUnitId) {
        EventTracker.create().setEventName("_RDA_LOAD").send(ctx.get());
        this.adUnitId  = adUnitId;
        RewardLog.logDebug2("loadAd adUnitId="+ adUnitId);
        try {
            Bundle bundle = new Bundle();
            bundle.putBoolean("_noRefresh", true);
            AdRequest.Builder adBuilder = new AdRequest.Builder();
            adBuilder.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
            AdRequest adRequest = adBuilder.build();

            if (rewardedVideoAd != null) {
                rewardedVideoAd.loadAd(adUnitId, adRequest);
            } else {
                rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(ctx.get());
                rewardedVideoAd.setRewardedVideoAdListener(rewardedVideoAdListener);
                rewardedVideoAd.loadAd(adUnitId, adRequest);
            }
        } catch (Exception  ex) {
            RewardLog.logError("Reward Ad crash when load ",new Throwable(ex));
        }
    }

    /**
     * On success, loadAd(adUnitId) is posted to the handler. On failure, code 0 enters the inner
     * listener's retry branch, so the first failed fetch leads to one more fetch before the
     * listener is told.
     */
    public void loadAdUnitId() {
       RewardLog.logDebug2("loadAdUnitId");
        String url2 = UrlUtils.appendDeviceInfo(apiUrl + "/ad_unit_id");
        final String url = url2;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpResponse2 response = HttpClient2.create().url(url).execute();
                    if(response == null)
                        throw new IOException("response is null");
                    int code = response.getCode();
                    if(code != 200)
                        throw new IOException("response code is " + code);

                    String s = response.getBody();
                    JSONObject rs = new JSONObject(s);
                    if(rs.optInt("code", -1) != 0) {
                        throw new IOException("RewardedVideoAdListener.onFailure result code is not 0. message: " + rs.getString("message"));
                    }
                    JSONObject d = rs.optJSONObject("data");
                    if(d == null) throw new IOException("rs.data is null");

                    // Written from the background thread; a present but empty id is rejected next
                    // and left empty for the next attempt.
                    adUnitId = d.getString("ad_unit_id");
                    if(TextUtils.isEmpty(adUnitId)) throw new IOException("ad_unit_id is empty");

                    RewardedVideoManager.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            loadAd(adUnitId);
                        }
                    });
                } catch (Throwable e) {
                    RewardLog.logDebug("request ad unit id from server failed, maybe your network is unavailable: " + e);
                    RewardedVideoManager.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            rewardedVideoAdListener.onRewardedVideoAdFailedToLoad(0);
                        }
                    });
                }
            }
        }).start();

    }


    /**
     * Turns on RewardLog's debugEnabled switch, which enables logDebug and logWarn(String), but
     * not logDebug2 or logWarn2, which need debug mode.
     */
    public void openLog() {
        RewardLog.setDebugEnabled(true);
    }
    /**
     * Passes the package name to both MobVistaAdapter and IntegrationChecker.
     */
    public void setManifestPackageName(String defaultPackgeName) {
        MobVistaAdapter.setMobvistaPackageName(defaultPackgeName);
        IntegrationChecker.setPackageName(defaultPackgeName);
    }

    public void setRewardedVideoAdListener(HolaRewardedVideoAdListener rewardedVideoAdListener) {
        RewardLog.logDebug2("setRewardedVideoAdListener: "+  rewardedVideoAdListener);
        // Attaches the inner listener to the current SDK instance; the outer listener may be null,
        // in which case callbacks only report events.
        rewardedVideoAd.setRewardedVideoAdListener(this.rewardedVideoAdListener);
        this.holaRewardedVideoAdListener = rewardedVideoAdListener;
    }

    public void show( ) {
       EventTracker.create().setEventName("_RDA_SHOW").send(ctx.get());
        RewardLog.logDebug("show");
        // If nothing is loaded or loading, this starts a load, and the posted check below then
        // finds no ready ad, so the caller must call show again after onRewardedVideoAdLoaded.
        if((!mIsLoading && !mIsLoaded)) {
            loadAd();
        }

        RewardedVideoManager.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Shows only when the SDK instance reports a loaded ad; otherwise the call does
                // nothing.
                if(rewardedVideoAd != null && rewardedVideoAd.isLoaded()) {
                    RewardLog.logDebug2("rewardedVideoAd.show()");
                    rewardedVideoAd.show();
                }
            }
        });

    }

}
