/*
 * Agora GL surface that owns its own VideoPreProcessing, created per instance, and forwards frame
 * capture start, stop and release to it.
 */
package com.lormetor.video.facetime.component;

import android.content.Context;

import com.lormetor.video.facetime.sdk.VideoPreProcessing;

import io.agora.rtc.video.ViEAndroidGLES20;

public class VideoSurfaceView extends ViEAndroidGLES20 {

    private VideoPreProcessing preProcessing;

    public VideoSurfaceView(Context context) {
        super(context);
        preProcessing = new VideoPreProcessing();
    }

    /**
     * A null callback is ignored, so no capture starts.
     */
    public void startCapture(VideoView.OnCapturedCallback callback, Object tag) {
        if (callback != null) {
            preProcessing.startCapture(callback, tag);
        }
    }

    public void stopCapture() {
        // Stopping passes null to VideoPreProcessing.stopCapture.
        preProcessing.stopCapture(null);
    }

    public void release() {
        preProcessing.recycle();
    }
}
