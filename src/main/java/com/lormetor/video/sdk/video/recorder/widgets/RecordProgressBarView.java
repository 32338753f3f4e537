/*
 * Draws a horizontal bar that splits recorded time into segments, each as wide as its share of the
 * total duration. Segments waiting to be deleted are faded, and a black 2-pixel divider separates
 * neighbours. RecorderButton drives it through the IDelegate calls: setDurations supplies the
 * marker time and the total, and setRecordings supplies the segment list and triggers a redraw.
 * While recording, a 1-pixel marker shows where the threshold time falls.
 */
package com.lormetor.video.sdk.video.recorder.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.lormetor.video.R;
import com.lormetor.video.sdk.video.recorder.model.Recorder;

import java.util.List;

/**
 * 录制进度条，按分段绘制已录制的时长
 */
public class RecordProgressBarView extends View implements RecorderButton.IDelegate {

    private boolean recording;
    private int progressColor = getResources().getColor(R.color.record_yellow);
    private Paint paint;
    private List<Recorder> recordings;
    private int progress;
    private int totalDuration;
    private int maxDuration = 2000;
    private int barHeight;
    private float progressX;
    private boolean stopped;

    public RecordProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    public RecordProgressBarView(Context context) {
        this(context, null);
    }

    public RecordProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until setDurations has supplied a non-zero marker time.
        if(progress == 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setAlpha(255);
        paint.setColor(recording ? Color.GREEN : Color.RED);
        // Height is captured once on the first draw, so later size changes do not resize the bar.
        if(barHeight == 0) {
            barHeight = getHeight();
            paint.setStrokeWidth(barHeight);
        }
        // 录制中时绘制时长标记线
        if(recording) {
            paint.setColor(progressColor);
            if(progressX == 0) {
                // The marker x is computed once and cached; a marker at 2000 of a 15000 total on a
                // 900-pixel bar lands at 120.
                progressX = (float)progress/ totalDuration * getWidth();
            }
            canvas.drawRect(progressX -1, 0, progressX, barHeight, paint);
        }
        if (recordings == null || recordings.size() <= 0) {
            return;
        }
        // 根据recordings直接绘制
        float right = 0;
        int i = 0;
        for (Recorder recorder : recordings) {
            paint.setColor(progressColor);
            // Segments are laid end to end: durations 3000 and 1500 of 15000 on 900 pixels span 0
            // to 180 and 180 to 270.
            float endX = right + ((float) recorder.duration/ totalDuration * getWidth());
            // A segment marked for delete is drawn at alpha 130 so it shows as pending.
            int alpha = recorder.markedForDelete ? 130 : 255;
            paint.setAlpha(alpha);
            // The last segment gets no divider, so the bar ends in the segment color.
            int separatorLineW = i == recordings.size() - 1 ? 0 : 2;
            canvas.drawRect(right, 0, endX, barHeight, paint);
            paint.setAlpha(255);
            paint.setColor(Color.BLACK);
            canvas.drawRect(endX - separatorLineW, 0, endX, barHeight, paint);
            right = endX;
            i++;
        }
    }

    @Override public void setIsRecording(boolean isRecording) {
        recording = isRecording;
    }

    @Override public void setIsStoped(boolean stoped) {
        stopped = stoped;
    }

    @Override public void setRecordings(List<Recorder> recordings, boolean overLimitReached) {
        this.recordings = recordings;
        invalidate();
    }

    @Override public void setDurations(int thresholdDuration, int maxDuration) {
        this.progress = thresholdDuration;
        this.totalDuration = maxDuration;
        invalidate();
    }
}
