/*
 * Shows a fading panel while a call with a stranger connects, driven by state changes from its
 * FaceTimeComponent base. Entering the connecting state binds the opposite user's cover, arms a
 * connect timeout on the panel's own Handler, starts the progress bar and asks CallManager to
 * connect. The chatting state cancels the timeout and speeds the bar up; any other state cancels
 * it, stops the bar and hides the panel at once. If the timeout fires while the call is not
 * Living, the caller reports no answer and the host returns to matching. A fade-out happens only
 * when the progress bar posts its finish event on the main thread.
 */
package com.lormetor.video.facetime.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.lormetor.video.facetime.FaceTimeComponent;
import com.lormetor.video.facetime.FaceTimeFragment;
import com.lormetor.video.facetime.FaceTimeState;
import com.lormetor.video.facetime.sdk.AgoraAccountHelper;
import com.lormetor.video.facetime.sdk.CallAction;
import com.lormetor.video.facetime.sdk.CallEvent;
import com.lormetor.video.facetime.sdk.CallInfo;
import com.lormetor.video.facetime.sdk.CallManager;
import com.lormetor.video.facetime.sdk.CallStatus;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.feature.account.VideoInfo;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.analysis.AnalysisHelper;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.DynamicCoverCardView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConnectingPanel extends FaceTimeComponent {

    DynamicCoverCardView coverView;
    ConnectingProgressBar progressBar;

    private User targetUser;

    protected Handler handler = new Handler();

    public ConnectingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override protected void onFinishInflate() {
        super.onFinishInflate();

        coverView.setNeedPlaceHolder(false);
    }

    private void animateIn() {
        setAlpha(0f);
        setVisibility(VISIBLE);
        animate().alpha(1f).setDuration(120).setListener(null);

        Analysis.logEvent("M220");
    }

    private void animateOut() {
        animate().alpha(0f).setDuration(120).setListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        });
    }

    /**
     * In the connecting state, bindTargetUser must run before startConnecting and the start
     * report, because both read targetUser.
     */
    @Override public void onStateChanged(FaceTimeState currentState, FaceTimeState preState) {
        switch (currentState) {
            case STRANGER_CONNECTING:
                animateIn();
                bindTargetUser();
                startConnecting();
                AnalysisHelper.reportConnectingStart(preState, targetUser);
                break;
            case STRANGER_CHATTING:
                onChatting();
                // Cancelling the timeout here means a call that reached chatting is never handled
                // as a connect timeout.
                resetState();
                progressBar.speedUp();
                break;
            default:
                resetState();
                progressBar.stopProgress();
                setVisibility(GONE);
        }
    }

    /**
     * Clears targetUser when the current call has no opposite user, and loads nothing else.
     */
    public void bindTargetUser() {
        User target = FaceTimeFragment.getCurrentCall().getOpposite();
        // A null opposite is stored as it is, so startConnecting later takes its skip branch and
        // starts neither the timeout nor the progress bar.
        this.targetUser = target;
        if (target != null) {
            MyLog.warn("Meshing.mesh_facetime", "开始进入连接陌生人状态: " + target + "， " + target.getDynamicCover());
            VideoInfo coverVideo = target.getVideoWithDynamicCover();
            // A video with a dynamic cover is preferred, with its small cover as the fallback
            // image; without one, the static avatar is shown.
            if (coverVideo == null) {
                coverView.loadCover(target.avatar);
            } else {
                coverView.loadCoverWithFallback(coverVideo.getDynamicCover(), coverVideo.smallCoverUrl);
            }
        }
    }

    private void startConnecting() {
        if (this.targetUser == null) {
            MyLog.verbose("Meshing.mesh_facetime", "连接skip : mTargetUser is null" + getAmICallerLabel());
            AnalysisHelper.reportFriendEvent("connecting calling: user is null");
        } else if (Utils.isActivityDestroyed(getActivity()) || !getHost().isShowing()) {
            MyLog.verbose("Meshing.mesh_facetime", "连接skip : 退到后台" + getAmICallerLabel());
            AnalysisHelper.reportFriendEvent("connecting calling: not showing");
        } else {
            AnalysisHelper.reportMD25("enter connect panel");
            AnalysisHelper.startTiming("M15", getRoomId());
            MyLog.verbose("Meshing.mesh_facetime", "真正开始连接了 : " + targetUser.id + getAmICallerLabel());
            // The timeout is armed before connect is called, so the countdown covers the whole
            // connect attempt.
            scheduleTimeout();
            progressBar.startProgress();
            CallManager.getInstance().connect(getHost().getCurrentCall());
        }
    }

    /**
     * @return 本地用户是否是电话呼叫者
     */
    private boolean amICaller2() {
        return FaceTimeFragment.getCurrentCall().amICaller();
    }

    protected void resetState() {
        MyLog.verbose("Meshing.mesh_facetime", "StrangerConnectingPanel, resetState ");
        cancelTimeout();
    }

    private void onChatting() {

    }

    //-- 连接超时

    private Runnable timeoutRunnable = new Runnable() {
        @Override public void run() {
            onTimeoutTick();
        }
    };

    /**
     * Removing the pending runnable first clears any duplicate post. A call that is already Living
     * when the tick fires ends nothing.
     */
    final void onTimeoutTick() {
        cancelTimeout();
        if (CallManager.getInstance().getStatus() != CallStatus.Living) {
            handleConnectTimeout();
        }
    }

    public void scheduleTimeout() {
        MyLog.info("Meshing.mesh_facetime", "准备连接" + getAmICallerLabel() + ", targetUser = " + targetUser);
        // Removing before posting means repeated calls leave at most one pending timeout.
        handler.removeCallbacks(timeoutRunnable);
        int timeoutSecond = getConnectTimeout();
        // A timeout of zero or less disables it. For example, the default of 12 when there is no
        // current call posts the runnable after 12000 ms.
        if (timeoutSecond > 0) {
            MyLog.info("Meshing.mesh_facetime", "连接倒计时： " + timeoutSecond + "秒");
            handler.postDelayed(timeoutRunnable, timeoutSecond * 1000L);
        }
    }

    private int getConnectTimeout() {
        return FaceTimeFragment.getCurrentCall() != null ?
                FaceTimeFragment.getCurrentCall().getConnectTimeout() :
                12;
    }

    private void cancelTimeout() {
        handler.removeCallbacks(timeoutRunnable);
    }

    private void handleConnectTimeout() {
        MyLog.info("Meshing.mesh_facetime", "拨号陌生人连接超时了" + getAmICallerLabel());
        if (Utils.isActivityDestroyed(getActivity())) {
            return;
        }

        // Only the caller reports NO_ANSWER, logged as 4 on the current channel and 3 otherwise.
        // Both sides then log in to Agora again and return to matching.
        if (amICaller2()) {
            // 上报服务端
            Analysis.logEvent("M92", AnalysisHelper.isCurrentChannel() ? 4 : 3);
            CallAction event = new CallAction(CallEvent.NO_ANSWER, getHost().getCurrentCall());
            event.report();
        }
        // 退到前面的界面
        AnalysisHelper.reportFriendEvent("connecting timeout");
        AgoraAccountHelper.loginAgora();
        getHost().returnToMatching();
    }

    public String getRoomId() {
        CallInfo currentCall = FaceTimeFragment.getCurrentCall();
        // The channel id is returned only while the bound user's id still matches the current
        // call's opposite id. If the call has changed or either side is null, the result is an
        // empty string.
        if (currentCall != null && targetUser != null && currentCall.getOpposite() != null
                && Utils.objectsEqual(targetUser.id, currentCall.getOpposite().id)) {
            return currentCall.channelId;
        }
        return "";
    }

    @Override public void onActivityPause(OnActivityPauseEvent event) {
        super.onActivityPause(event);
        if (FaceTimeFragment.isFaceTimeActive()) {
            AnalysisHelper.reportStopChatting(1);
        }
    }

    private String getAmICallerLabel() {
        // The label is appended to log lines to tell the caller and the callee apart.
        return amICaller2() ? " ,我是主动方" : " ,我是被动方";
    }

    // -- 连接 ProgressBar 时间到
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressFinished(ConnectingProgressBar.ConnectingProgressFinishEvent event) {
        animateOut();
    }
}
