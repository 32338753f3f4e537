/*
 * Sticky background service that dispatches integer operations sent by startWithOperation or by
 * alarms. Operation 1 refreshes config, 2 starts a heartbeat loop and cancels pending exit
 * cleanup, and 3 stops both tasks and schedules exit cleanup one second later. Both tasks run on
 * one Handler created with the service, so an operation 2 that arrives within that second cancels
 * the cleanup. onCreate stores the static instance and registers the headset manager; onDestroy
 * undoes both, clears the handler and asks to be started again.
 */
package com.lormetor.video.core;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.lormetor.video.App;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiVoidSubscriber;
import com.lormetor.video.facetime.FaceTimeHelper;
import com.lormetor.video.facetime.component.DialIncomingTip;
import com.lormetor.video.facetime.faceeffect.FaceEffectRender;
import com.lormetor.video.facetime.sdk.AgoraAccountHelper;
import com.lormetor.video.facetime.sdk.CallManager;
import com.lormetor.video.facetime.sdk.HeadsetManager;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.analysis.AnalysisHelper;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.NetUtils;
import com.lormetor.video.widget.BaseVideoCard;
import com.lormetor.video.widget.FloatTip;

public class CoreService extends Service {
    private static CoreService instance;

    static final String LOG_TAG = "Meshing." + CoreService.class.getSimpleName();

    private static final String KEY_OPERATION = "operation";

    private Handler handler = new Handler();

    /**
     * Swallows any exception from startService, so receivers can call it on every broadcast.
     */
    public static void startBackgroundService() {
        try {
            App.getInstance().startService(new Intent(App.getInstance(), CoreService.class));
        } catch (Exception ignore) {
        }
    }

    public static void startWithOperation(int operation) {
        Intent intent = new Intent(App.getInstance(), CoreService.class);
        intent.putExtra(KEY_OPERATION, operation);
        App.getInstance().startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MyLog.error(LOG_TAG, "onCreate()");
        instance = this;
        KeepAlivePhantom.keepAlive(this);
        Account.autoLogin();

        HeadsetManager.getInstance().register();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLog.error(LOG_TAG, "onDestroy()");
        // Requests a restart of the service while it is being destroyed.
        startService(new Intent(this, CoreService.class));

        HeadsetManager.getInstance().unregister();

        // A null token removes every pending callback, both the heartbeat and the exit cleanup.
        handler.removeCallbacksAndMessages(null);

        instance = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MyLog.error(LOG_TAG, "onStartCommand()");
        // A sticky restart may deliver a null intent, which is skipped; a missing operation extra
        // reads as 0 and matches no case.
        if (intent != null) {
            int operation = intent.getIntExtra(KEY_OPERATION, 0);
            switch (operation) {
                case 1:
                    // apply config
                    applyConfig(true);
                    break;
                case 2:
                    // start heartbeat, cancel pending exit cleanup
                    startHeartbeat();
                    cancelExitCleanup();
                    break;
                case 3:
                    // on app exit
                    cancelTasks();
                    scheduleExitCleanup();
                    break;
            }
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static CoreService getInstance() {
        return instance;
    }

    /**
     * Does nothing when offline; otherwise it forces a config refresh and then the Agora login.
     */
    public static void applyConfig(boolean syncTryTime) {
        if (!NetUtils.isConnectedOrConnecting(App.getInstance())) {
            return ;
        }
        CommonConfig.getInstance().refreshForced(App.getInstance(), syncTryTime);
        AgoraAccountHelper.loginAgora();
    }

    private Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            // Clears any pending copy of itself before deciding whether to repost.
            handler.removeCallbacks(this);
            // The loop stops once no activity is resumed or the account is invalid; a new
            // operation 2 restarts it.
            if (RuntimeValue.resumedCount > 0 && Account.get().isValid()) {
                ApiHelper.getApi().heartbeat(CoreActivity.isForeground).subscribe(ApiVoidSubscriber.create());
                // The configured interval is in seconds, e.g. 30 becomes 30,000 ms.
                handler.postDelayed(this, CommonConfig.getInstance().getHeartbeatInterval() * 1000L);
            }
        }
    };

    private Runnable exitCleanupTask = new Runnable() {
        @Override
        public void run() {
            MyLog.debug("Meshing.mesh_facetime", "recycleOnExitApp");
            handler.removeCallbacks(this);

            DialIncomingTip.hideTip();
            FloatTip.hide2();
            CallManager.getInstance().hangUp();
            CallManager.getInstance().postEndVideo();
            FaceTimeHelper.getInstance().stopRingtone();

            // Updates the activity timestamp on exit, for a valid account.
            CoreActivity.onAdClicked();

            FaceEffectRender.fuDestroy();

            BaseVideoCard.releasePlayer();
        }
    };

    private void startHeartbeat() {
        // Removing first keeps a repeated operation 2 from starting a second, interleaved
        // heartbeat loop.
        handler.removeCallbacks(heartbeatTask);
        handler.post(heartbeatTask);
    }

    private void cancelTasks() {
        handler.removeCallbacks(heartbeatTask);
        handler.removeCallbacks(exitCleanupTask);
    }

    private void cancelExitCleanup() {
        handler.removeCallbacks(exitCleanupTask);
    }

    private void scheduleExitCleanup() {
        // The 1,000 ms delay gives operation 2 time to cancel the cleanup.
        handler.postDelayed(exitCleanupTask, 1000);
        AnalysisHelper.onAppStart();
    }

}
