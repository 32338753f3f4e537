/*
 * Holds one SurfaceView that shows either this device's camera or the other party's video from the
 * Agora RtcEngine, sized to fill the layout. startLocalVideo and startRemoteVideo create the
 * surface on first use, then bind it to an Agora uid that is kept in owner. Hiding or detaching
 * the view resets owner to 0. Frame capture, pause and resume reach only a VideoSurfaceView, and
 * releaseSurface drops the surface so the next start builds a fresh one.
 */
package com.lormetor.video.facetime.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lormetor.video.facetime.FaceTimeComponent;
import com.lormetor.video.facetime.FaceTimeFragment;
import com.lormetor.video.facetime.FaceTimeState;
import com.lormetor.video.facetime.sdk.CallInfo;
import com.lormetor.video.facetime.sdk.CallManager;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.utils.MyLog;

import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.ViEAndroidGLES20;
import io.agora.rtc.video.VideoCanvas;

public class VideoView extends FaceTimeComponent {

    private SurfaceView surfaceView;
    private boolean onTop;
    /**
     * Agora uid bound to the surface; 0 before any start and after the view is hidden or detached.
     */
    private long owner;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Read only when the surface is created and for log labels, so changing it after a start
     * leaves the existing surface's z-order as it was.
     */
    public void setOnTop(boolean onTop) {
        this.onTop = onTop;
    }

    public void startLocalVideo() {
        RtcEngine rtcEngine = CallManager.getInstance().getRtcEngine();
        if (surfaceView == null) {
            surfaceView = createSurfaceView(getContext());
            // Android applies these z-order settings only before the surface's window is attached,
            // so they are set before addView.
            surfaceView.setZOrderOnTop(onTop);
            surfaceView.setZOrderMediaOverlay(onTop);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            addView(surfaceView, params);
        }

        // The bind repeats on every call, even when the surface already exists; the int cast below
        // keeps only the low 32 bits of the account id.
        owner = Account.get().getAgoraId();
        rtcEngine.setupLocalVideo(new VideoCanvas(surfaceView, 1, (int) owner));
    }

    public void startRemoteVideo() {
        RtcEngine rtcEngine = CallManager.getInstance().getRtcEngine();
        if (surfaceView == null) {
            surfaceView = createSurfaceView(getContext());
            surfaceView.setZOrderOnTop(onTop);
            surfaceView.setZOrderMediaOverlay(onTop);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            addView(surfaceView, params);
        }

        CallInfo callInfo = FaceTimeFragment.getCurrentCall();
        MyLog.verbose("Meshing.mesh_facetime", getName() + " 显示对方的视频， info = " + callInfo);
        // With no current call the surface is still added but left unbound, and owner keeps its
        // earlier value.
        if (callInfo != null) {
            owner = callInfo.getOpposite().getAgoraId();
            rtcEngine.setupRemoteVideo(new VideoCanvas(surfaceView, 1, (int) owner));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Mirrors the container's visibility onto the child surface; the comparison skips calls
        // that would change nothing.
        if (surfaceView != null && surfaceView.getVisibility() != visibility) {
            surfaceView.setVisibility(visibility);
        }
        // Any value other than VISIBLE, such as GONE or INVISIBLE, clears owner, so getOwner
        // reports 0 for a hidden window.
        if (visibility != VISIBLE) {
            owner = 0;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.owner = 0;
    }

    public long getOwner() {
        return owner;
    }

    private String getName() {
        return onTop ? "小窗口" : "大窗口";
    }

    private static SurfaceView createSurfaceView(Context context) {
        // Uses the GL-backed VideoSurfaceView when ViEAndroidGLES20 reports support, otherwise a
        // plain SurfaceView; either is built on the application context. Only the GL variant can
        // capture frames or take pause and resume.
        return (SurfaceView) (ViEAndroidGLES20.IsSupported(context) ? new VideoSurfaceView(context.getApplicationContext()) :
                new SurfaceView(context.getApplicationContext()));
    }

    /**
     * Fails at once through onCaptureFailed when no surface exists yet or it is a plain
     * SurfaceView, and a null callback is then skipped. Otherwise the callback and extra go to
     * VideoSurfaceView.startCapture.
     */
    public void setCaptureCallback(OnCapturedCallback callback, Object extra) {
        if (surfaceView == null) {
            if (callback != null) {
                callback.onCaptureFailed();
            }
            return;
        }
        if (surfaceView instanceof VideoSurfaceView) {
            ((VideoSurfaceView) surfaceView).startCapture(callback, extra);
        } else {
            if (callback != null) {
                callback.onCaptureFailed();
            }
        }
    }

    public void stopCapture() {
        if (surfaceView instanceof VideoSurfaceView) {
            ((VideoSurfaceView) surfaceView).stopCapture();
        }
    }

    @Override
    public void onStateChanged(FaceTimeState newState, FaceTimeState oldState) {

    }

    @Override
    public void onActivityPause(OnActivityPauseEvent event) {
        // Any exception from the GL surface is caught and dropped here, as in onActivityResume.
        try {
            if (surfaceView instanceof VideoSurfaceView) {
                ((VideoSurfaceView) surfaceView).onPause();
            }
        } catch (Exception ignore) {

        }
    }

    @Override
    public void onActivityResume(OnActivityResumeEvent event) {
        try {
            if (surfaceView instanceof VideoSurfaceView) {
                ((VideoSurfaceView) surfaceView).onResume();
            }
        } catch (Exception ignore) {

        }
    }

    public void releaseSurface() {
        // Steps run in order: release the GL view, release its Surface, detach it from its parent,
        // then clear the field. An exception at any step, including a NullPointerException when no
        // surface exists, skips the rest and leaves the field as it was.
        try {
            if (surfaceView instanceof VideoSurfaceView) {
                ((VideoSurfaceView) surfaceView).release();
            }
            surfaceView.getHolder().getSurface().release();
            ((ViewGroup)surfaceView.getParent()).removeView(surfaceView);
            surfaceView = null;
        } catch (Exception ignore) {
        }
    }

    public View getSurfaceView() {
        return surfaceView;
    }

    /**
     * Receives results of a capture started by setCaptureCallback: onFrameCaptured carries pixels
     * as an int array with width, height and rotation plus an extra object, and onCaptureFailed
     * reports that no capture could start.
     */
    public interface OnCapturedCallback {
        void onFrameCaptured(int[] data,int width, int height, int rotation, Object extra);
        void onCaptureFailed();
    }
}
