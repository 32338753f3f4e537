/*
 * A circular progress bar with max 360 that draws a centred bitmap under its arc. Once
 * startProgress runs, its value is recomputed from elapsed time every 17 ms on a Handler. When
 * leftTime is zero, progress is elapsed time over totalDuration scaled to 360. After speedUp or
 * slowDown rebases the bar, it moves linearly from startProgress to 360 over leftTime, counted
 * from baseTime. When progress reaches 360 while the call state is chatting, it posts a single
 * ConnectingProgressFinishEvent. The loop only ends through stopProgress.
 */
package com.lormetor.video.facetime.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;

import com.lormetor.video.R;
import com.lormetor.video.facetime.FaceTimeFragment;
import com.lormetor.video.facetime.sdk.CallInfo;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.utils.BitmapCache;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CircleProgressBar;

import org.greenrobot.eventbus.EventBus;

public class ConnectingProgressBar extends CircleProgressBar {

    private long baseTime;
    private int startProgress;
    private long leftTime;
    private long startTime;
    private long totalDuration;

    private boolean finishNotified;


    private Handler handler = new Handler();

    private Runnable progressRunnable = new Runnable() {
        @Override public void run() {
            // Removing its own pending posts before reposting collapses duplicate loops, such as
            // one started by a second startProgress call, into one.
            handler.removeCallbacks(this);
            int progress = getConnectProgress();
            setProgress(progress);
            // finishNotified limits the finish event to one per startProgress call, even though
            // progress stays at or above 360.
            if (progress >= 360 && !finishNotified &&
                    FaceTimeFragment.getState().isChatting()) {
                finishNotified = true;
                EventBus.getDefault().post(new ConnectingProgressFinishEvent());
            }
            handler.postDelayed(this, 17L);
        }
    };

    private Bitmap progressBitmap;
    private RectF progressRect = new RectF();

    public ConnectingProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        setMax(360);

        progressBitmap = BitmapCache.getBitmap(R.drawable.ic_connecting_progress);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Centres the bitmap. For example, a 200 px wide view and a 100 px bitmap give left 50 and
        // right 150.
        progressRect.set((getMeasuredWidth() - progressBitmap.getWidth()) / 2,
                (getMeasuredHeight() - progressBitmap.getHeight()) / 2,
                (getMeasuredWidth() + progressBitmap.getWidth()) / 2,
                (getMeasuredHeight() + progressBitmap.getHeight()) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(progressBitmap, null, progressRect, null);
        super.onDraw(canvas);
    }

    public void startProgress() {
        startTime = Utils.now();
        baseTime = 0;
        startProgress = 0;
        leftTime = 0;
        finishNotified = false;
        // The configured time is in seconds and is converted to milliseconds here.
        totalDuration = CommonConfig.getInstance().getConnectProgressTime() * 1000L;
        setProgress(0);
        handler.post(progressRunnable);
        MyLog.info("Meshing.mesh_facetime", "连接进度条开始：" +
                "TotalDuration = " + totalDuration);
    }

    public void stopProgress() {
        handler.removeCallbacks(progressRunnable);
    }

    public void speedUp() {
        baseTime = Utils.now();
        // progress is the parent bar's current value, so the sped-up phase continues from where
        // the bar is now.
        startProgress = progress;
        long aleadyCostTime = getAlreadyCostTime();
        // If more than 4000 ms have passed, the rest finishes in 300 ms, otherwise in 800 ms. For
        // example, at progress 180 the remaining 180 units take 800 ms.
        leftTime = aleadyCostTime > 4 * 1000 ? 300 : 800;
        totalDuration = leftTime + aleadyCostTime;

        MyLog.info("Meshing.mesh_facetime", "speed up连接进度条, mLeftTime = " + leftTime);
    }

    private void slowDown() {
        // The slowdown applies only from 270 onward while the call is still connecting. It
        // stretches the total and rebases the bar so the remaining units spread over the new total
        // minus the time already spent.
        if (progress < 270) {
            return;
        }
        if (!FaceTimeFragment.getState().isConnecting()) {
            return;
        }
        long newTotalDuration = getSlowDownDurationInSeconds() * 1000;
        // This equality check stops the bar from rebasing on every 17 ms frame once the new total
        // is in place.
        if (totalDuration == newTotalDuration) {
            return;
        }

        MyLog.info("Meshing.mesh_facetime", "slow down连接进度条, mTotalDuration = " + newTotalDuration);
        totalDuration = newTotalDuration;
        baseTime = Utils.now();
        startProgress = progress;
        leftTime = totalDuration - getAlreadyCostTime();
    }

    /**
     * @return 慢放的总时间，秒
     */
    private long getSlowDownDurationInSeconds() {
        CallInfo currentCall = FaceTimeFragment.getCurrentCall();
        if (currentCall != null && currentCall.getConnectTimeout() > 0) {
            return currentCall.getConnectTimeout();
        }
        // With no positive call timeout, the total depends on progress: 320 gives 40 s, 350 gives
        // 100 s, 356 gives 300 s, and 270 to 315 gives 20 s.
        return progress > 355 ? 300 : progress > 345 ? 100 : progress > 315 ? 40 : 20;
    }

    private int getConnectProgress() {
        slowDown();
        long alreadyCostTime = getAlreadyCostTime();
        // In elapsed-ratio mode, a total of 10000 ms with 2500 ms elapsed gives 90.
        if (leftTime <= 0) {
            return totalDuration == 0 ? 0 :
                    (int) (360.0f * alreadyCostTime / totalDuration);
        } else {
            // In rebased mode, a start of 270 with leftTime 20000 and 10000 ms since baseTime
            // gives 270 + 45 = 315.
            int leftProgress = 360 - startProgress;
            return startProgress + (int) ((float) leftProgress * (Utils.now() - baseTime) / leftTime);
        }
    }

    private long getAlreadyCostTime() {
        return Utils.elapsedMillisSince(startTime);
    }

    public static class ConnectingProgressFinishEvent {}


}
