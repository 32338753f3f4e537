/*
 * Hosts the call fragment and runs startup work. onCreate sets window flags and registers a screen
 * on/off receiver, and onPostCreate starts upgrade, VIP, config, location, DNS and account syncs.
 * Lifecycle callbacks and new intents refresh a shared static activity timestamp, and
 * onResume/onPause keep a static foreground flag that CoreService reads when it sends heartbeats.
 * Back presses, new intents and activity results go to the fragment first.
 */
package com.lormetor.video.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiVoidSubscriber;
import com.lormetor.video.base.api.DnsHelper;
import com.lormetor.video.facetime.FaceTimeFragment;
import com.lormetor.video.facetime.sdk.VideoPreProcessing;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.Coin;
import com.lormetor.video.feature.account.Diamond;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.feature.location.LocationHelper;
import com.lormetor.video.feature.rate.RateHandler;
import com.lormetor.video.feature.upgrade.AutoUpgradeManager;
import com.lormetor.video.feature.vip.VipDailyCheckHandler;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.NetUtils;
import com.lormetor.video.utils.ScreenOnOffReceiver;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;

public class CoreActivity extends BaseActivity {
    private FaceTimeFragment faceTimeFragment;
    private VipDailyCheckHandler vipCheckHandler = new VipDailyCheckHandler();

    private ScreenOnOffReceiver screenReceiver = new ScreenOnOffReceiver();

    private static final String LOG_TAG = "Meshing.main_activity";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        MyLog.info(LOG_TAG, "onCreate " + this);
        super.onCreate(savedInstanceState);
        // Added before setContentView so the screen stays on for the life of the window.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Adds lock-screen flags only when the launching intent has is_screen_locked set.
        handleScreenLockIntent(getIntent());
        Utils.applyWindowFlags(this, true);
        setContentView(R.layout.activity_core);
        ButterKnife.inject(this);
        // Looked up after setContentView and inject, because the fragment comes from the inflated
        // layout.
        faceTimeFragment = (FaceTimeFragment) getSupportFragmentManager().findFragmentById(R.id.facetime_fragment);
        // Paired with unregister in onDestroy.
        screenReceiver.register(this);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        RateHandler.showRateViewOnThirdLogin(this);
        // check upgrade
        new AutoUpgradeManager().check(this);
        // check vip status
        vipCheckHandler.scheduleCheck();
        // refresh config
        CommonConfig.getInstance().refreshForced(App.getInstance(), false);
        LocationHelper.getInstance().start3();

        ApiHelper.getApi().activeUser().subscribe(ApiVoidSubscriber.create());

        NetUtils.isNetworkAvailable();
        // Posts a server DNS fetch only if two hours have passed since the last one.
        DnsHelper.scheduleServerRefresh();

        Diamond.syncAndShowDiff();
        Coin.syncFromServer();
        Account.get().fetchUserInfoByServer();
        ApiHelper.getApi().updateVersion().subscribe(ApiVoidSubscriber.create());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        MyLog.info(LOG_TAG, "onNewIntent " + this);
        super.onNewIntent(intent);
        handleScreenLockIntent(intent);
        onAdClicked();
        // setIntent makes getIntent return the new intent before the fragment is told about it.
        setIntent(intent);
        faceTimeFragment.onNewIntent();
    }

    private void handleScreenLockIntent(Intent intent) {
        if (intent.getBooleanExtra("is_screen_locked", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        onAdClicked();
        // CoreService's heartbeat task reads this flag to tell the server whether the app is in
        // front.
        isForeground = true;
        videoPreProcessing.setFaceEffectEnable(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        onAdClicked();
        isForeground = false;
    }

    @Override
    public void onDestroy() {
        MyLog.info(LOG_TAG, "onDestroy " + this);
        super.onDestroy();
        vipCheckHandler.cancelCheck();
        screenReceiver.unregister(this);
        // Turns face effects off again, matching onResume, which turns them on.
        videoPreProcessing.setFaceEffectEnable(false);
    }


    /**
     * Shared across instances; it stays zero until onAdClicked runs with a valid account.
     */
    public static long lastActiveTime = 0;
    public static boolean isForeground = false;

    private VideoPreProcessing videoPreProcessing = new VideoPreProcessing();

    /**
     * Called on resume, pause and new intent, and from CoreService's exit cleanup; it records the
     * current time only while the account is valid.
     */
    public static void onAdClicked(){
        if(Account.get().isValid()) {
            lastActiveTime = Utils.now();
        }
    }

    /**
     * True when more than since milliseconds have passed since lastActiveTime, e.g. since 5,000
     * with 8,000 ms elapsed gives true.
     */
    public static boolean isInactiveFor(long since) {
        return Utils.elapsedMillisSince(lastActiveTime) > since;
    }

    /**
     * Starts at -1, before any back press has been recorded.
     */
    private long lastBackPressTime = -1;

    @Override
    public void onBackPressed() {
        // If the fragment consumes the press, the activity does nothing more.
        if (faceTimeFragment != null && faceTimeFragment.onBackPressed()) {
            return ;
        }
        // Exiting needs two presses within three seconds. A press at 0 ms shows a hint and a
        // second at 2,000 ms finishes; a second at 4,000 ms instead shows the hint again and
        // restarts the window.
        if (Utils.elapsedMillisSince(lastBackPressTime) > 3_000L) {
            lastBackPressTime = Utils.now();
            ToastUtils.showToast(this, R.string.hint_click_again_to_quit);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment gets the result after the superclass dispatch, and nothing else handles it
        // here.
        if (faceTimeFragment != null && faceTimeFragment.handleActivityResult(requestCode, resultCode, data)){
            return;
        }
    }


    public FaceTimeFragment getFaceTimeFragment() {
        return faceTimeFragment;
    }

}
