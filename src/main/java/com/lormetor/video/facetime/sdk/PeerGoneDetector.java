/*
 * Hangs up a live call when no video frame arrives from the peer for 7000 ms. startDetect records
 * the channel and arms a main-thread timer, each received frame rearms it, and stopDetect cancels
 * it. When the timer fires, the hangup happens only if the call is still Living on the same
 * channel.
 */
package com.lormetor.video.facetime.sdk;

import android.os.Handler;
import android.os.Looper;

import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

public class PeerGoneDetector {

    private final static PeerGoneDetector instance = new PeerGoneDetector();

    public static PeerGoneDetector getInstance() {
        return instance;
    }

    /**
     * Posting on the main looper makes the timeout run on the UI thread whichever thread arms it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private String channelId;
    private Runnable timeoutTask = () -> onTimeoutTask();

    public void startDetect(CallInfo callInfo) {
        MyLog.verbose(CallManager.TAG, "peer检查开始");
        channelId = callInfo.channelId;
        handler.postDelayed(timeoutTask, 7000);
    }

    public void stopDetect() {
        MyLog.verbose(CallManager.TAG, "peer检查结束");
        handler.removeCallbacks(timeoutTask);
    }

    public void onFrameReceived() {
        MyLog.error("peer检查，来了一帧， 重新计时");
        restartTimer();
    }

    public void restartTimer() {
        MyLog.error("peer检查，重新计时");
        // Removing first keeps a single pending timeout, so the 7000 ms count starts fresh from
        // the latest frame.
        handler.removeCallbacks(timeoutTask);
        handler.postDelayed(timeoutTask, 7000);
    }

    private void checkPeerTimeout() {
        if (CallManager.getInstance().getStatus() != CallStatus.Living) {
            MyLog.verbose(CallManager.TAG, "peer超时检查到，已经不是living状态， skip");
            return;
        }

        CallInfo info = CallManager.getInstance().getInfo();
        if (info == null) {
            MyLog.verbose(CallManager.TAG, "peer超时检查到，info == null， skip");
            return;
        }

        // Guards against a timer armed for an earlier call firing after a new call has started.
        if (!Utils.objectsEqual(channelId, info.channelId)) {
            MyLog.verbose(CallManager.TAG, "peer超时检查到，channel id对应不上， skip");
            return;
        }

        MyLog.verbose(CallManager.TAG, "peer超时检查，7000秒内无数据，挂断");
        CallManager.getInstance().hangUp();
    }

    final void onTimeoutTask() {
        checkPeerTimeout();
    }
}
