/*
 * A round record button that turns press-and-hold gestures into a list of recorded segments,
 * tracks their total duration, and joins the kept segment files into one video. Touch down starts
 * a segment through startRecording and touch up ends it through stopRecording. Meanwhile onDraw
 * and the handler form a tick loop that refreshes the newest segment, flags overLimit and
 * completes the recording once RecorderConfig's maximum is passed. These methods share the
 * recorders list, startTime, recording, stopped and limitReached. The host supplies paths and
 * hears events through IRecordCallback, IDelegate mirrors progress to a display, and mergeSegments
 * builds the output on an IO thread.
 */
package com.lormetor.video.sdk.video.recorder.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.sdk.video.recorder.VideoRecorderImpl;
import com.lormetor.video.sdk.video.recorder.model.Mp3;
import com.lormetor.video.sdk.video.recorder.model.Recorder;
import com.lormetor.video.sdk.video.recorder.model.RecorderConfig;
import com.lormetor.video.sdk.video.recorder.utils.CameraHelper;
import com.lormetor.video.sdk.video.recorder.utils.FileUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 录制按钮：按下开始分段录制，抬起结束当前分段
 */
public class RecorderButton extends View implements ValueAnimator.AnimatorUpdateListener, View.OnClickListener {

    /**
     * Segments shorter than this are discarded in stopRecording, and lifting the finger is ignored
     * when less than this remains before the maximum.
     */
    public static int minSegmentMillis = 500; // 允许的最小的分段时长
    /**
     * Only sets the overLimit flag passed to callbacks; the hard stop uses RecorderConfig's
     * maxDuration instead.
     */
    public static int maxDurationMillis = 2000; // 判断录制时长是否超过的阈值

    private boolean attached = true;
    private long pressStartTime;
    private Drawable logoDrawable;
    private boolean limitReached; // 录制时间是否超过最大限制
    private boolean overLimit = false; // 录制的视频是否超过多少毫秒
    private boolean logoVisible = true;
    private int smallRadiusIdle;
    private int smallRadiusRecording;
    private int recordingOuterRadius;
    private int normalOuterRadius;
    private int recordingInnerRadius;
    private int normalInnerRadius;
    private float animationProgress = 0;
    private Paint progressPaint;
    private Paint bigCirclePaint;
    private Paint smallCirclePaint;
    private int bigCircleColor = getResources().getColor(R.color.record_big_circle);
    private int smallCircleColor = getResources().getColor(R.color.record_small_circle);
    private boolean recording;
    private boolean stopped;
    private IDelegate delegate;
    private ValueAnimator animator;
    private int strokeWidth = 0;
    /**
     * Messages carry no data; each one simply runs onRecordTick on the looper of the thread that
     * created the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onRecordTick();
        }
    };

    /** RECORDING CONFIG*/
    private IRecordCallback callback;
    /**
     * Zero means no segment list has been started. startRecording creates a new list only in that
     * state, and removeRecordAt and reset return it to zero.
     */
    private long startTime;
    private ArrayList<Recorder> recorders;
    /**
     * Written by mergeSegments on its IO thread.
     */
    private String outputPath = "";

    public RecorderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        strokeWidth = Utils.dpToPx(5f);
        progressPaint.setStrokeWidth(strokeWidth);
        setOnClickListener(this);
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(200L);
        animator.addUpdateListener(this);
    }

    /**
     * While recording, this runs once per drawn frame: it calls stop() on the newest segment,
     * requests a redraw whose onDraw posts the next tick, and then sums the durations.
     */
    private void onRecordTick() {
        if (isRecording()) {
            if (recorders != null) {
                recorders.get(recorders.size() - 1).stop();
            }
            postInvalidate();
        }
        overLimit = false;
        long recordedDuration = getRecordedDuration();
        // For example, kept segments of 1200 and 900 ms total 2100, which exceeds 2000, so
        // overLimit becomes true.
        if (recordedDuration > maxDurationMillis) {
            overLimit = true;
        }
        // 超过最大长度自动停止
        if(!limitReached && recordedDuration > RecorderConfig.getInstance().maxDuration) {
            MyLog.debug("[!] 超过最大限制长度，自动停止录制");
            limitReached = true;
            completeRecording();
        }
        if (callback != null) callback.onRecordingChanged(overLimit);
        if (delegate != null) delegate.setRecordings(recorders, overLimit);
    }

    /**
     * Compares by identity, so a click acts only when it comes from the callback's delete or
     * confirm view with this object registered as its listener.
     */
    @Override public void onClick(View v) {
        if(callback != null) {
            if(v == callback.getDeleteButton()) {
                deleteLastSegment(v);
            }
            if(v == callback.getConfirmButton()) {
                completeRecording();
            }
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's constraints and always asks for a square as wide as the recording
        // outer diameter, 96 dp, so the enlarged circle fits.
        setMeasuredDimension(recordingOuterRadius * 2, recordingOuterRadius * 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if(action == MotionEvent.ACTION_DOWN) {
            // Returning false refuses the gesture, so the rest of its events do not reach this
            // view.
            if(callback != null && !callback.canStartRecord()) {
                return false;
            }
            limitReached = false;
            MyLog.debug("onStart......");
            pressStartTime = System.currentTimeMillis();
            startRecording();
        } else if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            MyLog.debug("onStop......");
            long recordedDuration = getRecordedDuration();
            // With maxDuration 15000 and 14600 recorded, only 400 ms remain, so the lift is
            // ignored and the segment keeps running until the tick loop completes the recording
            // past the maximum.
            if(RecorderConfig.getInstance().maxDuration - recordedDuration < minSegmentMillis) {
                return true;
            }

            if(recordedDuration <= RecorderConfig.getInstance().maxDuration) {
                limitReached = false;
            }

            long deltaTime = System.currentTimeMillis() - pressStartTime;
            // 时间太短无效
            if(pressStartTime > 0 && deltaTime < 200L) {
                MyLog.debug("[!] 点击太快");
                postDelayed(new Runnable() {
                    @Override public void run() {
                        stopRecording();
                    }
                }, 200L - deltaTime);
            } else {
                stopRecording();
            }
        }
        return true;
    }

    @Override public void onAnimationUpdate(ValueAnimator animation) {
        // The animator runs from 0 to 1 over 200 ms on start and back to 0 on stop; each step
        // redraws with the interpolated radii.
        animationProgress = (float) animation.getAnimatedValue();
        invalidate();
    }

    public RecorderButton(Context context) {
        this(context, null);
    }

    public RecorderButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initResources() {
        // Radii in dp: outer 43 idle and 48 recording, inner 37 and 35, and the small circle 22 or
        // 27.
        normalOuterRadius = Utils.dpToPx(43f);
        recordingOuterRadius = Utils.dpToPx(48f);
        normalInnerRadius = Utils.dpToPx(37f);
        recordingInnerRadius = Utils.dpToPx(35f);
        smallRadiusIdle = Utils.dpToPx(22f);
        smallRadiusRecording = Utils.dpToPx(27f);
        bigCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bigCirclePaint.setStrokeWidth(Utils.dpToPx(1f));
        bigCirclePaint.setColor(bigCircleColor);
        bigCirclePaint.setStyle(Paint.Style.FILL);
        smallCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallCirclePaint.setStrokeWidth(Utils.dpToPx(1f));
        smallCirclePaint.setColor(smallCircleColor);
        smallCirclePaint.setStyle(Paint.Style.FILL);
        logoDrawable = getResources().getDrawable(R.drawable.ic_record_logo);
        logoDrawable.setBounds(0, 0, logoDrawable.getIntrinsicWidth(), logoDrawable.getIntrinsicHeight());
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MyLog.debug("[#] 最大录制时间：" + RecorderConfig.getInstance().maxDuration);
    }

    /**
     * Segments marked for delete are excluded, so a pending delete already shortens the total:
     * 3000, 2000 and a marked 1500 give 5000.
     */
    public long getRecordedDuration() {
        long recordedDuration = 0;
        if (recorders != null) {
            for (Recorder config : recorders) {
                if(!config.markedForDelete) {
                    recordedDuration += config.duration;
                }
            }
        }
        return recordedDuration;
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() / 2;
        int height = getHeight() / 2;
        float bigRadius;
        float smallRadius;
        if (logoVisible) {
            if(recording) {
                // At progress 0.5 the outer circle is 45.5 dp, halfway from 43 to 48, and the
                // inner one is 28.5 dp, halfway from 35 to 22.
                bigRadius = normalOuterRadius + (recordingOuterRadius - normalOuterRadius) * animationProgress;
                smallRadius = recordingInnerRadius + (smallRadiusIdle - recordingInnerRadius) * animationProgress;
            } else {
                bigRadius = normalOuterRadius + (recordingOuterRadius - normalOuterRadius) * animationProgress;
                smallRadius = recordingInnerRadius + (smallRadiusIdle - recordingInnerRadius) * animationProgress;
            }
        } else {
            // After the first stop the logo is hidden, and the circles use the 37-to-48 and
            // 27-to-22 ranges instead.
            bigRadius = normalInnerRadius + (recordingOuterRadius - normalInnerRadius) * animationProgress;
            smallRadius = smallRadiusRecording + (smallRadiusIdle - smallRadiusRecording) * animationProgress;
        }

        canvas.drawCircle(width, height, bigRadius, bigCirclePaint);
        canvas.drawCircle(width, height, smallRadius, smallCirclePaint);

        if (logoVisible) {
            canvas.save();
            canvas.translate(width - logoDrawable.getIntrinsicWidth() * 0.5f, height - logoDrawable.getIntrinsicHeight() * 0.5f);
            logoDrawable.draw(canvas);
            if (recording) {
                // The logo fades out as the start animation advances and becomes fully transparent
                // at progress 1.
                logoDrawable.setAlpha((int) (255 * (1 - animationProgress)));
            } else {
                logoDrawable.setAlpha(255);
            }
            canvas.restore();
        }
        // 自动结束录制
        if(!limitReached) handler.sendEmptyMessage(0);
    }

    public boolean isRecording() {
        return recording;
    }

    public boolean isStopped() {
        return stopped;
    }

    /** public function */
    public void startRecording() {
        // Ignores repeated starts, and starts while the radius animation is still running.
        if (!recording && !animator.isRunning()) {
            // 超过最大限制长度
            if(getRecordedDuration() > RecorderConfig.getInstance().maxDuration) {
                MyLog.debug("[!] 超过最大限制长度，自动停止录制");
                handler.sendEmptyMessage(0);
                return;
            }
            animator.start();

            recording = true;
            stopped = false;
            if (delegate != null) {
                delegate.setIsRecording(recording);
                delegate.setIsStoped(stopped);
            }
            // On the first segment of a session, a new list replaces any earlier one.
            if(startTime == 0) {
                recorders = new ArrayList<>();
                startTime = System.currentTimeMillis();
            }

            // 取消上一段的回删标记
            if(recorders.size() > 0) {
                recorders.get(recorders.size() - 1).markedForDelete = false;
            }
            // 新录制
            Recorder config = new Recorder();
            long currentTimeMillis = System.currentTimeMillis();
            // The index is the list size before adding, so the callback is asked for paths 0, 1, 2
            // and so on in order.
            int index = recorders.size();
            config.path = getSegmentPath(index);
            config.startTime = currentTimeMillis;
            recorders.add(config);

            if(callback != null) {
                callback.onRecordStart(config.path, recorders);
            }
            notifyRecordingChanged(true);
        }
    }

    public void stopRecording() {
        if(isRecording()) {
            logoVisible = false;
            recording = false;
            // end() jumps the animator to 1, so reverse() always animates from the full recording
            // state back to 0.
            if (animator.isRunning()) {
                animator.end();
            }
            animator.reverse();
            if (delegate != null) delegate.setIsRecording(recording);

            int index = recorders.size() - 1;
            Recorder config = recorders.get(index);
            config.stop();
            // A 400 ms segment is removed here; if it was the only one, the list empties and
            // startTime resets.
            if(config.duration < minSegmentMillis) {
                MyLog.debug("[-] 录制时间过短，忽略这一段");
                ToastUtils.showToast(App.getInstance(), R.string.recorder_video_too_short);
                removeRecordAt(index);
            }
            if(callback != null) callback.onSegmentsChanged(recorders);
            // onRecordEnd fires only if segments remain; otherwise listeners only hear that
            // recording stopped.
            if (recorders.size() > 0) {
                notifyRecordEnd();
            } else {
                notifyRecordingChanged(false);
            }
            logRecorders();
        }
    }

    public void removeRecordAt(int index) {
        recorders.remove(index);
        // An empty list resets startTime, so the next startRecording builds a fresh list.
        if(Utils.isCollectionEmpty(recorders)) {
            startTime = 0;
        }
    }

    public void finishRecording() {
        stopRecording();
        // stopped is set after stopRecording, so completeRecording will not finish the session a
        // second time.
        stopped = true;
        if(delegate != null) delegate.setIsStoped(stopped);
        invalidate();
    }

    /**
     * Setting limitReached stops onDraw from posting ticks, which turns off automatic completion
     * until the next touch down clears it.
     */
    public void allowAutoStop() {
        stopped = false;
        limitReached = true;
    }

    public String getSegmentPath(int index) {
        // Returns null when no callback is set, which leaves the new segment without a path.
        return callback != null ? callback.getSgemntPath(index) : null;
    }

    /**
     * Deletion takes two clicks: the first marks the newest segment, which getRecordedDuration
     * then excludes, and the second removes it.
     */
    public void deleteLastSegment(View v) {
        if (recorders == null || recorders.size() == 0) {
            return;
        }
        int index = recorders.size() - 1;
        if (recorders != null && recorders.size() > index) {
            if (!recorders.get(index).markedForDelete) {
                MyLog.debug("[-] 标识回删");
                recorders.get(index).markedForDelete = true;
            } else {
                MyLog.debug("[-] 执行回删");
                Analysis.logEvent("M230");
                Recorder lastRecorder = recorders.get(index);
                // start is true when the removed segment was the first one, which means no
                // segments remain.
                if(callback != null) callback.onSegmentDeleted(recorders.get(index), index != 0 ? false : true);

                removeRecordAt(index);
                // With no segments left, the delete view is hidden.
                if(index == 0) v.setVisibility(INVISIBLE);
            }
        }

        invalidate();
    }

    public void completeRecording() {
        // Does nothing for a null or empty list, so no completion event fires without segments.
        if (!Utils.isCollectionEmpty(recorders)) {
            if (!isStopped()) finishRecording();
            if(callback != null) callback.onRecordsCompleted(recorders);
        }
    }

    public void setRecordCallback(IRecordCallback callback) {
        this.callback = callback;
    }

    private void logRecorders() {
        if (recorders != null) {
            MyLog.debug(new Gson().toJson(recorders));
        }
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching ends any segment in progress and marks the session stopped.
        finishRecording();
        attached = false;
        MyLog.debug("[!] 结束线程");
    }

    public ArrayList<Recorder> getRecordConfig() {
        // Returns the live list, which later recording and reset keep changing.
        return recorders;
    }

    public void notifyRecordingChanged(boolean isRecording) {
        if (callback != null) {
            callback.onRecordStateChanged(isRecording);
        }
    }

    public void notifyRecordEnd() {
        if (callback != null) {
            callback.onRecordEnd();
        }
    }

    public void setDelegate(IDelegate delegate) {
        this.delegate = delegate;
        // The delegate must be non-null. It immediately receives the 2000 ms threshold and the
        // configured maximum, which the progress bar uses as its marker time and its full width.
        this.delegate.setDurations(maxDurationMillis, RecorderConfig.getInstance().maxDuration);
    }

    public synchronized Observable<String> mergeSegments(final List<Recorder> temp, final VideoRecorderImpl recorder) {
        // Copies the list now, so later changes to the caller's list do not affect a merge that
        // only runs on subscribe.
        final List<Recorder> configTemp = new ArrayList<>();
        configTemp.addAll(temp);

        // Nothing runs until subscription; the work then runs on an IO thread and the path is
        // delivered on the main thread.
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String videoPaths = "";
                String videoThumbnailPaths = "";
                for (int i = 0; i < configTemp.size(); i ++) {
                    Recorder config = configTemp.get(i);
                    if (config.markedForDelete) continue;
                    File file = new File(config.path);
                    boolean exists = file.exists();
                    long length = file.length();
                    MyLog.debug("[+] 拼接分段视频 path:" + config.path + ";isExists:"+exists+";len:" + length);
                    // 文件存在并且大小超过 10KB
                    if (!file.exists() || file.length() <= 10 * 1024) continue;
                    // Kept paths are joined with "|", giving for example a.mp4|b.mp4; the first
                    // kept path plus .jpg becomes the thumbnail source.
                    videoPaths += (videoPaths.isEmpty() ? "" : "|") + config.path;
                    if (TextUtils.isEmpty(videoThumbnailPaths)) {
                        videoThumbnailPaths = config.path + ".jpg";
                    }
                }
                MyLog.debug("[+] 生成视频: " + videoPaths);
                outputPath = CameraHelper.createMediaFile(2, videoPaths, false).getAbsolutePath();
                String outputThumbPath = outputPath + ".jpg";
                subscriber.onStart();
                MyLog.debug("[+] 视频输出位置:" + outputPath);
                // An existing file at the output path is emitted without any processing.
                if(new File(outputPath).exists()) {
                    MyLog.debug("[+] 已经生成过，忽略！");
                    subscriber.onNext(outputPath);
                    subscriber.onCompleted();
                } else {
                    // 不使用背景音乐，不混音
                    Mp3 mp3 = null;
                    boolean needMixAudio = mp3 != null;
                    // No separator means at most one kept segment, so its file is copied rather
                    // than concatenated.
                    if(!videoPaths.contains("|")) {
                        MyLog.debug("[!] 只有一个视频" + outputPath);
                        if(!needMixAudio) {
                            MyLog.debug("[!] 不混音");
                            FileUtils.copyFile(videoPaths, outputPath);
                        } else {
                            MyLog.debug("[!] 混音 " + mp3);
                            recorder.mixAudio(videoPaths, outputPath, mp3.path, mp3.getDuration(), 0);
                        }
                    } else {
                        MyLog.debug("[!] 合并视频 " + videoPaths);
                        if(!needMixAudio) {
                            MyLog.debug("[!] 不混音");
                            recorder.concatVideos(videoPaths, outputPath);
                        } else {
                            MyLog.debug("[!] 混音 " + mp3);
                            recorder.concatVideosWithAudio(videoPaths, outputPath, mp3.path, mp3.getDuration(), 0);
                        }
                    }
                    // The thumbnail is copied only if the first kept segment has one on disk.
                    if(new File(videoThumbnailPaths).exists()) {
                        FileUtils.copyFile(videoThumbnailPaths, outputThumbPath);
                    }
                    subscriber.onNext(outputPath);
                    subscriber.onCompleted();
                }
            }

        })
        .subscribeOn(Schedulers.io()) //在IO线程上执行合并
        .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 强制停止
     */
    public void forceStop() {
        // Same as stopRecording: it ends the current segment without marking the session stopped.
        stopRecording();
    }

    public boolean hasNoStartTime() {
        // True before the first segment, and again after all segments are removed or reset.
        return startTime == 0;
    }

    /**
     * Implemented by RecordProgressBarView to mirror durations, segments and recording state.
     */
    public interface IDelegate {
        void setDurations(int thresholdDuration, int maxDuration);
        void setRecordings(List<Recorder> recordings, boolean leftTimeLimited);
        void setIsRecording(boolean isRecording);
        void setIsStoped(boolean isStoped);
    }

    /**
     * Host-side hooks: the host supplies segment paths, the delete and confirm views, and
     * permission to start, and it hears about segment and state changes.
     */
    public interface IRecordCallback {
        boolean onRecordsCompleted(List<Recorder> configs);
        void onSegmentDeleted(Recorder config, boolean start);
        void onSegmentsChanged(List<Recorder> configs);
        void onRecordEnd();
        void onRecordingChanged(boolean timeLimited);
        void onRecordStateChanged(boolean isRecording);
        boolean onRecordStart(String path, List<Recorder> configs);
        String getSgemntPath(int currentRecordIndex);
        View getDeleteButton();
        View getConfirmButton();
        boolean canStartRecord();
    }

    /**
     * 重置记录
     */
    public void reset() {
        // Clears the list in place rather than replacing it, so a list obtained from
        // getRecordConfig also becomes empty, and the delegate receives the emptied list.
        startTime = 0;
        overLimit = false;
        recording = false;
        logoVisible = true;
        animationProgress = 0;
        if(recorders != null) recorders.clear();
        if(delegate != null) delegate.setRecordings(recorders, overLimit);
    }
}
