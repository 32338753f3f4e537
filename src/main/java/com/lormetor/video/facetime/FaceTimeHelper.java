/*
 * Single listener for CallManager events. register installs it; each event is moved to the main
 * thread and wrapped in a CallAction. That action is handed to DialIncomingTip and analytics,
 * posted on the event bus for FaceTimeFragment, and then reported and saved to history. Static
 * helpers hang up and read the call status with exceptions swallowed, and the instance plays and
 * stops a looping ringtone.
 */
package com.lormetor.video.facetime;

import android.media.MediaPlayer;

import com.lormetor.video.App;
import com.lormetor.video.facetime.component.DialIncomingTip;
import com.lormetor.video.facetime.sdk.CallAction;
import com.lormetor.video.facetime.sdk.CallEvent;
import com.lormetor.video.facetime.sdk.CallInfo;
import com.lormetor.video.facetime.sdk.CallManager;
import com.lormetor.video.facetime.sdk.CallStatus;
import com.lormetor.video.feature.analysis.AnalysisHelper;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class FaceTimeHelper implements CallManager.CallListener {
    private static final String TAG = "Meshing.mesh_facetime";
    private static FaceTimeHelper helper;
    private MediaPlayer ringtonePlayer;
    private CallAction lastAction;

    private FaceTimeHelper() {
    }

    public static FaceTimeHelper getInstance() {
        // Created on the first getInstance call and kept for the life of the process.
        if (helper == null) {
            helper = new FaceTimeHelper();
        }
        return helper;
    }

    public void register() {
        CallManager.getInstance().setListener(this);
    }

    public void release() {
    }

    @Override
    public void onCallEvent(final CallEvent event, final CallInfo info) {
        // Events are handled on the main thread, so every step of handleCallAction, the bus post
        // included, runs there.
        Utils.runOnMainThread(new Runnable() {
            public void run() {
                handleCallAction(event, info);
            }
        });
    }

    final void handleCallAction(CallEvent event, CallInfo info) {
        lastAction = new CallAction(event, info);
        MyLog.warn(TAG, "onCallAction(), action = " + lastAction);
        DialIncomingTip.handleCallAction(lastAction);
        AnalysisHelper.onCallAction(lastAction);
        // The tip and analytics see the action before bus subscribers such as
        // FaceTimeFragment.onCallAction; report and history run after them.
        EventBus.getDefault().post(lastAction);
        lastAction.report();
        lastAction.saveHistory();
    }


    public static void hangup() {
        // Failures are only logged, so callers such as returnToMatching always go on to reset the
        // state.
        try {
            MyLog.info(TAG, "hangup, event = " + FaceTimeFragment.getState() + ", getCallStatus() = " + getCallStatus());
            CallManager.getInstance().hangUp();
        } catch (Exception e) {
            MyLog.debug(TAG, "hangup failed", e);
        }
    }

    /**
     * After a report or block the call with that user does not go on: a call in progress is hung
     * up, which is a no-op when there is none.
     */
    public static void onReportOrBlock() {
        hangup();
    }

    public static CallStatus getCallStatus() {
        CallStatus status;
        try {
            status = CallManager.getInstance().getStatus();
        } catch (Exception e) {
            // Any failure reading the status is read as Idle.
            status = CallStatus.Idle;
        }
        return status;
    }


    public void playRingtone(final int resId) {
        try {
            MyLog.verbose(TAG, "playRingtone " + resId);
            // The previous ringtone is stopped first, so only one plays.
            stopRingtone();
            // MediaPlayer.create returns null when it cannot load the resource; the exception that
            // follows is caught and logged.
            ringtonePlayer = MediaPlayer.create(App.getInstance(), resId);
            ringtonePlayer.setLooping(true);
            ringtonePlayer.start();
        } catch (Exception e) {
            MyLog.verbose(TAG, "playRingtone failed,", e);
        }
    }

    public void stopRingtone() {
        try {
            MyLog.verbose(TAG, "stopRingtone");
            // Stops, releases and clears the player only while it is playing.
            if (ringtonePlayer != null && ringtonePlayer.isPlaying()) {
                ringtonePlayer.stop();
                ringtonePlayer.release();
                ringtonePlayer = null;
            }
        } catch (Exception ignored) {
        }
    }
}
