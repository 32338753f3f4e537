/*
 * Shows either a countdown ring with the seconds left or, for friend calls with no limit, an
 * elapsed-time label. On entering a chatting state, startTiming resets the warning and the
 * countdown, then reads a limit from config according to the state flags. A positive limit runs a
 * CountDownTimer that ticks every second; otherwise a Handler-driven runnable updates the elapsed
 * time each second. Leaving chatting cancels both. The seconds left sit in a static field shared
 * by every instance, and in the last ten seconds a NearTickDownEvent is posted once and the label
 * pulses.
 */
package com.lormetor.video.facetime.component;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lormetor.video.facetime.FaceTimeComponent;
import com.lormetor.video.facetime.FaceTimeFragment;
import com.lormetor.video.facetime.FaceTimeState;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.utils.MyDateUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CircleProgressBar;

import org.greenrobot.eventbus.EventBus;

public class ChattingTimingHangupButton extends FaceTimeComponent {
    CircleProgressBar chattingProgressBar;
    TextView chattingTimingView;

    /**
     * Static, so every instance writes the same value and the latest tick decides what getLeftTime
     * returns; it becomes 0 when a countdown finishes but keeps its last value when a countdown is
     * cancelled.
     */
    private static int leftTime;

    private CountDownTimer countDownTimer;
    /**
     * Set by showNearTickDown so the warning event and animation start only once per countdown;
     * resetNearTickDown clears it.
     */
    private boolean nearTickDown;
    private Handler handler = new Handler();

    /**
     * Clock reading from Utils.now, taken when the friend timer starts; tickRunnable measures
     * elapsed time from it.
     */
    private long startTime;

    public ChattingTimingHangupButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateChanged(FaceTimeState newState, FaceTimeState oldState) {
        switch (newState) {
            case STRANGER_CHATTING:
            case FRIEND_CHATTING:
                MyLog.info("Meshing.mesh_facetime", "聊天状态开始, event = " + newState);
                startTiming();
                break;
            default:
                // The same resets startTiming performs, plus stopping the friend timer, so no
                // countdown, warning or elapsed-time update carries on outside chatting.
                resetNearTickDown();
                resetCountDown();
                stopFriendTimer();
            break;

        }
    }

    private void startTiming() {
        // Resets come first so a previous countdown or warning cannot carry into the new call.
        resetNearTickDown();
        resetCountDown();
        int timeLimit = getTimeLimit();
        MyLog.info("Meshing.mesh_facetime", "聊天状态: 初始化倒计时timeLimit " + timeLimit);
        // A limit of 0, which is also the result for flags other than 0 and 1, means untimed; only
        // a friend chat then shows elapsed time, while any other state leaves the label empty from
        // resetCountDown.
        if (timeLimit > 0) {
            chattingProgressBar.setVisibility(VISIBLE);
            startCountDown(timeLimit);
        } else {
            chattingProgressBar.setVisibility(GONE);
            /**
             * 根据不同state，开启不同的timer
             */
            if (FaceTimeFragment.getState() == FaceTimeState.FRIEND_CHATTING) {
                startFriendTimer();
            } else  {
                stopFriendTimer();
            }
        }
    }

    private int getTimeLimit() {
        // Flag 0 reads the stranger chat limit and 1 the friend call duration limit; any other
        // value keeps 0. startCountDown treats the value as seconds.
        int flags = FaceTimeFragment.getStateFlags();
        int timeLimit = 0;
        switch (flags) {
        case 0:

            timeLimit = CommonConfig.getInstance().getStrangerChatTimeLimit();
            break;
        case 1:
            timeLimit = CommonConfig.getInstance().getFriendCallDurationLimit();
            break;
        }
        return timeLimit;
    }

    /**
     * 开始倒计时
     */
    public void startCountDown(final int timeout) {
        MyLog.info("Meshing.mesh_facetime", "timeout: " + timeout);
        // Cancels any running timer first so two timers cannot drive the ring at once.
        resetCountDown();
        chattingProgressBar.setMax(timeout);
        chattingTimingView.setVisibility(VISIBLE);
        resetNearTickDown();
        // A limit of 10 s or less starts the warning immediately instead of waiting for the first
        // tick.
        if(timeout <= 10) {
            showNearTickDown();
        }
        countDownTimer = new CountDownTimer(timeout * 1000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // With a destroyed activity the tick is skipped, leaving the ring, the label and
                // leftTime as they were.
                if (Utils.isActivityDestroyed(getActivity())) {
                    return;
                }
                // Integer division truncates: with timeout 30 and 24,600 ms left, leftTime is 24,
                // the ring shows 6 of 30 and the label reads "24s".
                leftTime = (int)(millisUntilFinished / 1000);
                chattingProgressBar.setProgress(timeout - leftTime);
                chattingTimingView.setText(leftTime + "s");
                // Calls after the first are ignored through nearTickDown.
                if (leftTime <= 10) {
                    showNearTickDown();
                }
            }

            @Override
            public void onFinish() {
                // With a destroyed activity the field and leftTime keep their values and no
                // hang-up happens.
                if (!Utils.isActivityDestroyed(getActivity())) {
                    countDownTimer = null;
                    leftTime = 0;
                    onCountDownFinished();
                }
            }
        }.start();
    }

    private void resetCountDown() {
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        chattingTimingView.setText("");
    }

    public void onCountDownFinished() {
        MyLog.info("Meshing.mesh_facetime", "聊天状态: 倒计时结束");
        getHost();
        // With no current call nothing happens; otherwise only the caller side returns to matching
        // when time runs out.
        if (FaceTimeFragment.getCurrentCall() != null) {
            getHost();
            if (FaceTimeFragment.getCurrentCall().amICaller()) {
                MyLog.info("Meshing.mesh_facetime", "聊天状态: 倒计时结束，挂断");
                getHost().returnToMatching();
            }
        }
    }

    public void showNearTickDown(){
        if (!nearTickDown) {
            MyLog.info("Meshing.mesh_facetime", "聊天状态: 倒计时快到了");
            // Subscribers receive true once per countdown, because the flag guards the whole
            // block.
            EventBus.getDefault().post(new NearTickDownEvent(true));
            nearTickDown = true;
            chattingTimingView.setTextColor(0xFFFE2458);
            // Pulses the label's alpha from 0 to 1 over 800 ms, reversing indefinitely until
            // resetNearTickDown clears the animation.
            AlphaAnimation anim = new AlphaAnimation(0f, 1f);
            anim.setDuration(800);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            chattingTimingView.startAnimation(anim);
        }
    }

    private void resetNearTickDown(){
        MyLog.info("Meshing.mesh_facetime", "聊天状态: resetNearTickDown");
        // Posts false on every call, even when no warning was active, so subscribers may see
        // repeated false events.
        EventBus.getDefault().post(new NearTickDownEvent(false));
        chattingTimingView.clearAnimation();
        nearTickDown = false;
        // Restores white for both ring and label; showNearTickDown changes only the label colour.
        chattingProgressBar.setColor(Color.WHITE);
        chattingTimingView.setTextColor(Color.WHITE);
    }

    /**
     * Returns the seconds left at the latest tick of any instance, or 0 after a countdown has
     * completed.
     */
    public static int getLeftTime() {
        return leftTime;
    }

    /**
     * Posted on the default EventBus: true when the last ten seconds begin, false on each reset.
     */
    public static class NearTickDownEvent {
        public boolean nearTick;
        public NearTickDownEvent(boolean nearTick) {
            this.nearTick = nearTick;
        }
    }

    /**
     * 开始好友计时
     */
    private void startFriendTimer() {
        MyLog.verbose("Meshing.mesh_facetime", "好友计时开始");
        // Removing pending callbacks first keeps a single tick chain even when the timer is
        // restarted.
        handler.removeCallbacks(tickRunnable);
        startTime = Utils.now();
        handler.post(tickRunnable);
        chattingTimingView.setTextColor(Color.WHITE);
    }

    private void stopFriendTimer() {
        MyLog.verbose("Meshing.mesh_facetime", "好友计时结束");
        // Removing the runnable ends the chain, since it only continues by reposting itself.
        handler.removeCallbacks(tickRunnable);
    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the chain once the activity is destroyed.
            if (Utils.isActivityDestroyed(getActivity())) {
                return;
            }
            // Drops any pending duplicate before reposting, so at most one tick is queued at a
            // time.
            handler.removeCallbacks(tickRunnable);
            long delta = Utils.elapsedMillisSince(startTime);
            chattingTimingView.setText(MyDateUtils.formatDuration(delta));
            handler.postDelayed(tickRunnable, 1000L);
        }
    };
}
