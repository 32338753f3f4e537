/*
 * Runs an Android camera preview into a GL renderer's SurfaceTexture and passes each NV21 preview
 * frame through faceunity to a VideoRecorderImpl. bindPreview has to run first: it opens the
 * camera, sets up tap-to-focus, and stores the preview view, the renderer and the recorder that
 * later calls use. startCameraPreview sets the camera parameters and picks a preview size of at
 * most 640x480. It sizes the view to the screen width and starts the preview. onPreviewFrame
 * stores the newest buffer in frameData and asks the view to render, and processFrame consumes
 * that buffer. startRecording only records once a preview has set previewSize.
 */
package com.lormetor.video.sdk.video.recorder;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.faceunity.wrapper.faceunity;
import com.lormetor.video.core.Env;
import com.lormetor.video.sdk.video.VideoRecordingActivity;
import com.lormetor.video.sdk.video.recorder.utils.CameraHelper;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import java.io.IOException;
import java.util.List;

public class VideoRecorderManager implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * Passed to startRecord as the frame rate on every recording.
     */
    private static int frameRate = 25;
    /**
     * Read once when the class loads; used only for the log line and to size the preview view.
     */
    private static final int screenWidth = Env.widthPixels;
    private static final int screenHeight = Env.heightPixels;
    private String filePath;

    /**
     * Newest preview buffer, written by onPreviewFrame, read by processFrame and set to null by
     * release.
     */
    public byte[] frameData;

    private CameraHelper cameraHelper;
    private Camera camera;
    /**
     * Set by pause and cleared by resume; canPreview checks it so surfaceChanged does not reopen
     * the camera while paused.
     */
    private boolean paused = false;
    private Activity activity;

    public VideoRecorderManager(Activity activity) {
        this.cameraHelper = new CameraHelper();
        this.activity = activity;
    }

    private SurfaceHolder surfaceHolder = null;

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MyLog.info(TAG, "[+] surfaceCreated");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        MyLog.info(TAG, "[+] surfaceChanged");
        // openCurrentCamera hands back the already open camera when the id is unchanged, so
        // repeated surfaceChanged calls reuse it rather than reopening.
        if (canPreview()) {
            camera = cameraHelper.openCurrentCamera();
            startCameraPreview(camera, this, previewView, surfaceHolder, cameraHelper.getPreviewRotation(activity));
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        MyLog.info(TAG, "[+] surfaceDestroyed");
        // Releases the camera and stops any recording once the surface is gone, so no frames
        // arrive for a dead view.
        release();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Null or empty buffers are ignored, so frameData keeps the last usable frame.
        if (data != null && data.length > 0) {
            frameData = data;
            previewView.requestRender();
        }
    }

    /**
     * Returns -1 until a preview size has been chosen and a frame has arrived. The buffer is read
     * once into bs, so faceunity.fuRenderToNV21Image and the recorder get the same frame even if a
     * newer one replaces frameData in between.
     */
    public int processFrame(int cameraId, int width, int height) {
        int itemId = -1;
        if (previewSize != null && frameData != null && frameData.length > 0) {
            byte[] bs = frameData;
            itemId = faceunity.fuRenderToNV21Image(bs, previewSize.width, previewSize.height, cameraId, new int[]{width, height});

            recorder.onPreviewFrame(bs, camera);
        }
        return itemId;
    }

    /**
     * Created once in bindPreview with the first camera; the touch listener points it at the
     * current camera before each focus, because switching cameras replaces the Camera object.
     */
    private Camerafocus cameraFocus;

    /**
     * Switches cameras only when nothing is recording. switchCamera releases the old camera before
     * opening the next one, and startCameraPreview then reconfigures the new camera and recomputes
     * previewSize.
     */
    public void restartPreview() {
        if ((recorder == null || !recorder.isRecording()) && previewView != null) {
            previewView.startPreview();
            Camera c = cameraHelper.switchCamera();
            camera = c;
            previewView.updateOffset(cameraHelper.isFrontCamera(), filePath);
            startCameraPreview(camera, VideoRecorderManager.this, previewView, surfaceHolder, cameraHelper.getPreviewRotation(activity));
            previewView.stopPreview();
        }
    }

    VideoRecordingActivity.GLRenderer glRenderer;
    CameraPreSurfaceView previewView;

    /**
     * Returns false and leaves previewView and glRenderer unset when no camera can be opened.
     * Later preview calls need both fields: with previewView unset, startCameraPreview returns at
     * once, and with glRenderer unset it throws a NullPointerException.
     */
    public boolean bindPreview(final CameraPreSurfaceView mSurfaceView, FocusView mFocusImageView, VideoRecordingActivity.GLRenderer renderer) {
        camera = cameraHelper.openCurrentCamera();
        if (camera == null) {
            return false;
        }
        if(cameraFocus == null) {
            cameraFocus = new Camerafocus(camera, mFocusImageView);
        }
        mSurfaceView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focuses only on ACTION_DOWN when touch focus is enabled and a camera is open;
                // both branches return false, so the event is never consumed.
                if (!touchFocusDisabled && cameraHelper.hasCamera() && event.getAction() == MotionEvent.ACTION_DOWN) {
                    cameraFocus.setCamera(cameraHelper.getCamera());
                    cameraFocus.focusOnTouch(mSurfaceView, event);
                    return false;
                }
                return false;
            }
        });

        previewView = mSurfaceView;
        glRenderer = renderer;
        if (recorder == null) {
            recorder = new VideoRecorderImpl();
        }
        return true;
    }

    private Camera.Size previewSize;
    private boolean stopped = false;
    /**
     * Stays 90 until startCameraPreview stores the preview rotation.
     */
    private int displayRotation = 90;

    /**
     * Without a started preview, previewSize is null and nothing records, but filePath is still
     * stored and stopRecording returns it. The source size comes from previewSize, the rotation
     * from the unmirrored data rotation, and the fixed arguments are 480, 640 and 500 * 1000 =
     * 500000.
     */
    public void startRecording(String path) {
        filePath = path;
        stopped = false;
        if (recorder == null) {
            recorder = new VideoRecorderImpl();
        }
        if (previewSize != null) {
            int width = previewSize.width;
            int height = previewSize.height;
            int rotation = cameraHelper.getDataRotation(activity);
            recorder.startRecord(path, width, height, 480, 640, 500 * 1000, frameRate, rotation, cameraHelper.isFrontCamera());
            MyLog.error(TAG, "[+] 开始录制啦！"+path);
        }
    }

    /**
     * Stops only a recording in progress and returns the last path given to startRecording, which
     * is null before the first call.
     */
    public String stopRecording() {
        if (recorder != null && recorder.isRecording()) {
            MyLog.error(TAG, "[+] 停止录制啦！"+filePath);
            recorder.stopRecord();
        }
        return filePath;
    }

    private VideoRecorderImpl recorder;

    public VideoRecorderImpl getRecorder() {
        return recorder;
    }

    /**
     * The camera is released first, which clears its preview callback so no new frames come in.
     * Then the recording is stopped and the recorder released. Clearing frameData last makes
     * processFrame return -1.
     */
    public void release() {
        MyLog.info(TAG, "[-] VideoRecorderManager destroyed!");

        if (cameraHelper != null) {
            cameraHelper.releaseCamera();
        }

        if (recorder != null) {
            stopRecording();
            recorder.release();
        }

        frameData = null;
    }

    /**
     * Returns early when there is no camera or view. The rotation given here is stored for
     * getDisplayRotation and applied to both the parameters and the display orientation.
     */
    private void startCameraPreview(Camera camera, Camera.PreviewCallback callback, SurfaceView mSurfaceView, SurfaceHolder holder, int rotation) {
        MyLog.info(TAG, "[+] 初始化相机并开始预览" + camera, new Throwable());
        if (camera == null || mSurfaceView == null) {
            return;
        }
        displayRotation = rotation;
        try {
            Camera.Parameters parameters = camera.getParameters();
            // The target is capped by the camera's current preview size. For example, a current
            // size of 1280x720 gives min(640,1280) x min(480,720) = 640x480, a target ratio of
            // 1.333.
            int x = Math.min(640, parameters.getPreviewSize().width);
            int y = Math.min(480, parameters.getPreviewSize().height);
            previewSize = chooseBestPreviewSize(camera.getParameters().getSupportedPreviewSizes(), x, y);
            MyLog.info(TAG, String.format("[+] 预览：[%d/%d] 屏幕：[%d,%d] 最合适：[%dx%d] / [%dx%d]， ",
                    parameters.getPreviewSize().width, parameters.getPreviewSize().height,
                    screenHeight, screenWidth,
                    previewSize.width, previewSize.height,
                    x, y));
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            parameters.setPreviewFormat(ImageFormat.NV21);
            parameters.setPictureSize(previewSize.width, previewSize.height);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.set("orientation", "portrait");
            parameters.setRotation(rotation);
            camera.setDisplayOrientation(rotation);
            camera.setParameters(parameters);
        } catch (Throwable e) {
            MyLog.error(TAG, "VideoRecorderManager " + e.getMessage());
            previewSize = camera.getParameters().getPreviewSize();
        }

        // This local shadows the field and rereads the size the camera actually holds. The view
        // height is screenWidth * width / height, multiplied first so the integer division loses
        // little: a 1080 px wide screen with a 640x480 preview gives 1080 * 640 / 480 = 1440.
        Camera.Size previewSize = camera.getParameters().getPreviewSize();
        int w = screenWidth;
        int h = screenWidth * previewSize.width / previewSize.height;

        ViewGroup.LayoutParams layoutParams = mSurfaceView.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        mSurfaceView.setLayoutParams(layoutParams);

        // From Jelly Bean on, cameraFocus gets autofocus-move events; older versions run a single
        // autoFocus pass with cameraFocus as its callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            MyLog.info(TAG, "setAutoFocusMoveCallback");
            camera.setAutoFocusMoveCallback(cameraFocus);
        } else {
            MyLog.info(TAG, "autoFocus");
            camera.autoFocus(cameraFocus);
        }

        // Registered before startPreview so the first frames reach onPreviewFrame.
        camera.setPreviewCallback(callback);

        try {
            // Frames are drawn into the renderer's SurfaceTexture rather than the SurfaceView's
            // holder, so glRenderer must have been set by bindPreview.
            camera.setPreviewTexture(glRenderer.surfaceTexture);
        } catch (IOException e) {
            MyLog.error(TAG, "VideoRecorderManager ", e);
        }

        // A failed start is only logged, so callers cannot tell the preview did not start.
        try {
            camera.startPreview();
        } catch (Throwable e) {
            MyLog.error(TAG, "VideoRecorderManager ", e);
        }
    }

    /**
     * Keeps sizes whose ratio is within 0.1 of maxWidth/maxHeight and, among them, the one whose
     * height is closest to maxHeight; the strict comparison lets the first size win a tie. For a
     * 640x480 target (ratio 1.333), 1280x720 is skipped (ratio 1.778), and 640x480 (difference 0)
     * beats 800x600 (difference 120). A null or empty list gives null.
     */
    private static Camera.Size chooseBestPreviewSize(List<Camera.Size> sizeList, int maxWidth, int maxHeight) {
        final double ASPECT_TOLERANCE = 0.1;
        double targetRatio = (double) maxWidth / maxHeight;

        if (sizeList == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        for (Camera.Size size : sizeList) {
            double ratio;
            ratio = (double) size.width / size.height;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
                continue;
            }
            if (Math.abs(size.height - maxHeight) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - maxHeight);
            }
        }

        // no size matches the aspect ratio: take the one with the closest height
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizeList) {
                if (Math.abs(size.height - maxHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - maxHeight);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Clears paused and restarts the preview on the current camera without the canPreview check
     * that surfaceChanged uses.
     */
    public void resume() {
        MyLog.info(TAG, "onActivityStart....");
        paused = false;
        camera = cameraHelper.openCurrentCamera();
        startCameraPreview(camera, this, previewView, surfaceHolder, cameraHelper.getPreviewRotation(activity));
    }

    /**
     * paused is set before release so that a later surfaceChanged does not reopen the camera.
     */
    public void pause() {
        paused = true;
        stopRecording();
        release();
    }

    public boolean isFrontCamera() {
        return cameraHelper.isFrontCamera();
    }

    private static final String TAG = "Meshing.VideoRecorderManager";

    /**
     * Package-private and false by default; when true, taps on the preview do not trigger focus.
     */
    boolean touchFocusDisabled;

    public int getDisplayRotation() {
        return displayRotation;
    }

    /**
     * True only when not paused and the activity has not been destroyed.
     */
    private boolean canPreview() {
        return !paused && !Utils.isActivityDestroyed(activity);
    }
}
