/*
 * Adapts MobVista rewarded video to the Google Mobile Ads mediation adapter interface. initialize
 * parses the ad-unit JSON from the server bundle, keeps the Activity and initializes the MobVista
 * SDK once per adapter. loadAd builds a fresh MVRewardVideoHandler with this adapter as its
 * listener, and showVideo plays it when ready. The MobVista callbacks are then forwarded to the
 * mediation listener stored by the last successful initialize. Calls must follow the order
 * initialize, loadAd, showVideo, because each step reads fields that the one before it sets.
 */
package com.dormetix.mobvista.mediation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.dormetix.sdk.reward.core.RewardLog;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.MVRewardVideoHandler;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.RewardVideoListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter used for mediating with MobVista rewarded videos.
 */
public class MobVistaAdapter implements MediationRewardedVideoAdAdapter, RewardVideoListener {
    /**
     * Set only in initialize; a context that is not an Activity makes the cast throw, and that is
     * reported as an invalid request.
     */
    private Activity mActivity;
    private String mAppKey;
    private String mAppId;
    private String mAdUnitId;
    private String mRewardId;

    /**
     * Static, so one value serves every adapter instance; it is read only inside
     * initMobvistaVideoHandler, so it must be set before the first initialize to take effect.
     */
    private static String mPackageName;

    /**
     * Per instance; stops a repeated initialize on the same adapter from running SDK init again.
     */
    private boolean mInitialized;
    private MediationRewardedVideoAdListener mMediationRewardedVideoAdListener;
    private MVRewardVideoHandler mMvRewardVideoHandler;

    private void MVLog(String msg){
        RewardLog.logDebug2("MobVistaAdapter " + msg);
    }

    /**
     * Expects a JSON object holding four string keys, e.g.
     * {"appkey":"k","appid":"1","adunitid":"u","rewardid":"r"}; getString throws JSONException if
     * any key is missing, and initialize turns that into a failure callback.
     */
    private void initAdUnitInfo(String adInfo) throws JSONException {
        MVLog("infos: " + adInfo);

        JSONObject infos = new JSONObject(adInfo);
        mAppKey = infos.getString("appkey");
        mAppId = infos.getString("appid");
        mAdUnitId = infos.getString("adunitid");
        mRewardId = infos.getString("rewardid");

        MVLog("mAppKey:" + mAppKey + " mAppId:"  + mAppId + " mAdUnitId:" + mAdUnitId + " mRewardId:" + mRewardId);
    }

    private void initMobvistaVideoHandler(Context context) {
        MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
        Map<String, String> info = sdk.getMVConfigurationMap(mAppId,mAppKey);
        // The configuration map gets an applicationID entry only when an override was set; null
        // and "" both leave the map as the SDK built it.
        if(!TextUtils.isEmpty(mPackageName)) {
            info.put("applicationID", mPackageName);
        }
        sdk.init(info, context);
    }

    /**
     * do not use the default package name, it is applicationId
     */
    public static void setMobvistaPackageName(String packageName) {
        mPackageName = packageName;
    }

    @Override
    public void initialize(
            Context context,
            MediationAdRequest mediationAdRequest,
            String s,
            MediationRewardedVideoAdListener mediationRewardedVideoAdListener,
            Bundle bundle,
            Bundle bundle1) {

        // Any Throwable, such as a null bundle, bad JSON or a failed Activity cast, ends here; the
        // listener is then not stored and mInitialized is unchanged, but fields parsed before the
        // failure keep their new values.
        try {
            initAdUnitInfo(bundle.getString("parameter"));
            mActivity = (Activity) context;
        } catch (Throwable e) {
            e.printStackTrace();
            mediationRewardedVideoAdListener.onInitializationFailed(MobVistaAdapter.this,
                    AdRequest.ERROR_CODE_INVALID_REQUEST);
            return;
        }

        // Replaced on every successful call, so later MobVista callbacks go to the most recent
        // listener.
        mMediationRewardedVideoAdListener = mediationRewardedVideoAdListener;
        // On a second successful call the SDK is not re-initialized and onInitializationSucceeded
        // is not sent again.
        if (!mInitialized) {
            initMobvistaVideoHandler(context);
            mInitialized = true;
            mMediationRewardedVideoAdListener.onInitializationSucceeded(MobVistaAdapter.this);
        }
    }

    @Override
    public boolean isInitialized() {
        return mInitialized;
    }

    @Override
    public void loadAd(
            MediationAdRequest mediationAdRequest,
            Bundle bundle,
            Bundle bundle1) {

        MVLog("loadAd: " + "...............");
        // Each load replaces the handler, so showVideo always acts on the most recent load, using
        // the Activity and ad unit from initialize.
        mMvRewardVideoHandler = new MVRewardVideoHandler(mActivity, mAdUnitId);
        mMvRewardVideoHandler.setRewardVideoListener(this);
        mMvRewardVideoHandler.load();
    }

    @Override
    public void showVideo() {
        MVLog("showVideo: " + "...............");
        // When the handler is not ready, nothing is shown and no callback is sent.
        if(mMvRewardVideoHandler.isReady()) {
            mMvRewardVideoHandler.show(mRewardId);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onVideoLoadSuccess() {
        // Every callback is dropped while no listener has been stored, i.e. before a successful
        // initialize.
        if (null != mMediationRewardedVideoAdListener) {
            MVLog("onVideoLoadSuccess: " + "");
            mMediationRewardedVideoAdListener.onAdLoaded(MobVistaAdapter.this);
        }
    }

    @Override
    public void onVideoLoadFail() {
        if (null != mMediationRewardedVideoAdListener) {
            MVLog("onVideoLoadFail: " + "");
            mMediationRewardedVideoAdListener.onAdFailedToLoad(MobVistaAdapter.this,
                    AdRequest.ERROR_CODE_INTERNAL_ERROR);
        }
    }

    @Override
    public void onAdShow() {
        if (null != mMediationRewardedVideoAdListener) {
            MVLog("onAdShow: " + "");
            mMediationRewardedVideoAdListener.onAdOpened(MobVistaAdapter.this);
            // A single MobVista show event is reported as both opened and video started.
            mMediationRewardedVideoAdListener.onVideoStarted(MobVistaAdapter.this);
        }
    }

    @Override
    public void onAdClose(boolean b, String s, float v) {
        if (null != mMediationRewardedVideoAdListener) {
            MVLog("onAdClose: " + "");
            // Closed is always reported before the reward; a reward follows only when the first
            // argument is true, and its amount is truncated toward zero by the cast, e.g. 2.9
            // becomes 2.
            mMediationRewardedVideoAdListener.onAdClosed(MobVistaAdapter.this);
            if (b) {
                MVLog("onAdReward: " + "");
                mMediationRewardedVideoAdListener.onRewarded(MobVistaAdapter.this,
                        new MobVistaReward(s, (int) v));
            }
        }
    }

    @Override
    public void onShowFail(String s) {
        if (null != mMediationRewardedVideoAdListener) {
            MVLog("onShowFail: " + "");
            // A show failure is reported through the load-failure callback with the fixed code
            // 5000.
            mMediationRewardedVideoAdListener.onAdFailedToLoad(MobVistaAdapter.this, 5000);
        }
    }

    @Override
    public void onVideoAdClicked(String s) {
        if (null != mMediationRewardedVideoAdListener) {
            MVLog("onVideoAdClicked: " + "");
            mMediationRewardedVideoAdListener.onAdClicked(MobVistaAdapter.this);
            // A click is also reported as leaving the application.
            mMediationRewardedVideoAdListener.onAdLeftApplication(MobVistaAdapter.this);
        }
    }

    /**
     * Immutable reward value built in onAdClose from MobVista's reward name and truncated amount.
     */
    private class MobVistaReward implements RewardItem {
        private final String mType;
        private final int mAmount;

        public MobVistaReward(String type, int amount) {
            mType = type;
            mAmount = amount;
        }

        @Override
        public String getType() {
            return mType;
        }

        @Override
        public int getAmount() {
            return mAmount;
        }
    }
}
