/*
 * Runs the camera recording screen: a face-tracked, beautified preview, segment recording driven
 * by RecorderButton callbacks, merging, playback, then an S3 upload of video and cover and an API
 * save. The inner GLRenderer loads faceunity items on the GL thread, passes each frame to
 * VideoRecorderManager.processFrame and draws the returned texture. UI-thread callbacks change
 * effectFilePath, filterParam and the item handles it reads. Permissions are checked in onStart
 * before the preview is bound, and GL items are destroyed in onPause. Publishing chains
 * uploadVideo, uploadCover, saveVideoToServer and onPublishSuccess, which returns RESULT_OK.
 */
package com.lormetor.video.sdk.video;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.faceunity.wrapper.faceunity;
import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.facetime.faceeffect.FaceEffectRender;
import com.lormetor.video.facetime.faceeffect.authpack;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.VideoInfo;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.videorecorder.SaveVideoResultEntity;
import com.lormetor.video.feature.videorecorder.VideoRecordGuide;
import com.lormetor.video.feature.videorecorder.faceeffectlist.RecorderFaceEffectListControl;
import com.lormetor.video.feature.videorecorder.faceeffectlist.RecorderFaceEffectListPanel;
import com.lormetor.video.feature.videorecorder.normalEffectList.RecorderNormalEffectListControl;
import com.lormetor.video.sdk.gles.FullFrameRect;
import com.lormetor.video.sdk.gles.Texture2dProgram;
import com.lormetor.video.sdk.video.player.VideoPlayer;
import com.lormetor.video.sdk.video.recorder.CameraPreSurfaceView;
import com.lormetor.video.sdk.video.recorder.FocusView;
import com.lormetor.video.sdk.video.recorder.VideoRecorderImpl;
import com.lormetor.video.sdk.video.recorder.VideoRecorderManager;
import com.lormetor.video.sdk.video.recorder.model.Recorder;
import com.lormetor.video.sdk.video.recorder.utils.CameraHelper;
import com.lormetor.video.sdk.video.recorder.utils.FileUtils;
import com.lormetor.video.sdk.video.recorder.utils.PermissionUtils;
import com.lormetor.video.sdk.video.recorder.widgets.RecordProgressBarView;
import com.lormetor.video.sdk.video.recorder.widgets.RecorderButton;
import com.lormetor.video.utils.IOUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.utils.s3.S3UpLoader;
import com.lormetor.video.utils.s3.S3UploadListener;
import com.lormetor.video.widget.CustomDialogBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;

/**
 * Activity of video recorder(based on {@link CameraPreSurfaceView})
 */
public class VideoRecordingActivity extends BaseActivity implements RecorderFaceEffectListControl.OnListItemClickListener, RecorderButton.IRecordCallback {

    /**
     * All four must be granted before the camera preview is bound; onStart requests only those
     * still denied, under request code 2016.
     */
    private static final String[] requiredPermissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * View fields are package-private so VideoRecordingActivity$$ViewInjector can assign them
     * during ButterKnife.inject; they stay null until onCreate binds them.
     */
    ImageView audioSwitchView;
    RecordProgressBarView progressBar;
    View deleteView;
    TextureView playerView;

    CameraPreSurfaceView recorderView;
    FocusView focusView;
    View shareView;
    View closeView;
    View switchButton;
    RecorderButton recorderButton;
    RecorderFaceEffectListPanel faceEffectListPanel;
    RecorderFaceEffectListPanel normalEffectListPanel;
    View noFindFaceTipView;
    View publishBtnLayout;
    View recordBtnLayout;

    /**
     * Path of the merged video, set when merging succeeds and cleared by discardRecording;
     * coverPath is this same path plus ".jpg".
     */
    private String recordedVideoPath;
    /**
     * Set by saveVideoToServer before the API call, so a failed save can be retried from the
     * publish button without uploading the file again.
     */
    private String uploadedVideoUrl;
    private String uploadedCoverUrl;
    private String coverPath;

    private boolean permissionsGranted;
    private GLRenderer glRenderer;
    private VideoRecorderManager recorderManager;

    private RecorderFaceEffectListControl faceEffectListControl;
    private RecorderNormalEffectListControl normalEffectListControl;

    /**
     * True between onRecordStart and onSegmentsChanged; a second onRecordStart while it is true is
     * refused, and confirmExit shows no dialog while it is true.
     */
    private boolean recording = false;
    private boolean recordingStarted = false;

    /**
     * faceunity item handles, where 0 means no item; they are created and destroyed on the GL
     * thread, and effectItem going back to 0 makes onDrawFrame load effectFilePath again.
     */
    private int beautyItem = 0;
    private int effectItem = 0;
    /**
     * Written on the UI thread by onFileSelected and read by onDrawFrame whenever effectItem is 0.
     */
    private String effectFilePath = "";
    /**
     * Frame counter passed to processFrame; it advances only when a frame is actually drawn and
     * restarts at 0 in onPause.
     */
    private int frameIndex;
    /**
     * Last value returned by faceunity.fuIsTracking, with 0 meaning no face; canStartRecord blocks
     * the first start while it is 0.
     */
    private int trackingState = 0;

    /**
     * Beauty settings pushed to beautyItem on every drawn frame and replaced by onFilterSelected.
     */
    private FaceEffectRender.FaceFilterParam filterParam = FaceEffectRender.FACE_FILTER_DEFAULT;

    /**
     * Started for a result, so the caller learns of a published video through RESULT_OK.
     */
    public static void launchForResult(Fragment fragment, int requestCode) {
        Utils.startFragmentForResultSafely(fragment, new Intent(fragment.getActivity(), VideoRecordingActivity.class), requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must come before setContentView, and ButterKnife.inject must come
        // after it so the view lookups find the inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_recorder_preview);
        ButterKnife.inject(this);
        // The registration delivers OnFaceEffectListVisibleChange on the main thread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        setupViews();
    }

    private void setupViews() {

        // RecorderButton drives recording through this activity's IRecordCallback methods and
        // reports progress to progressBar; the delete and share buttons are handed to it as their
        // click listener.
        recorderButton.setRecordCallback(this);
        recorderButton.setDelegate(progressBar);

        deleteView.setOnClickListener(recorderButton);
        shareView.setOnClickListener(recorderButton);

        // Setup GLSurfaceView
        recorderView.setEGLContextClientVersion(2);
        // GLSurfaceView needs the client version set before setRenderer; with
        // RENDERMODE_WHEN_DIRTY, onDrawFrame runs only when a render is requested rather than
        // continuously.
        glRenderer = new GLRenderer();
        recorderView.setRenderer(glRenderer);
        recorderView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        recorderManager = new VideoRecorderManager(this);
        // Both list controls report selections to this activity through onFileSelected and
        // onFilterSelected.
        faceEffectListControl = new RecorderFaceEffectListControl(this, faceEffectListPanel);
        faceEffectListControl.register();
        faceEffectListControl.setOnListItemClickListener(this);

        normalEffectListControl = new RecorderNormalEffectListControl(this, normalEffectListPanel);
        normalEffectListControl.register();
        normalEffectListControl.setOnListItemClickListener(this);

        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onPreviewClick(view);
            }
        });

        VideoRecordGuide.show(this, (ViewGroup) getWindow().getDecorView());
        // Starts with the record buttons visible and the publish buttons gone, without animation.
        showRecordButtons(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        logDebug("onStart();....");

        // The switch button is shown only on devices with more than one camera.
        if (Camera.getNumberOfCameras() > 1) {
            hideSwitchButton(View.VISIBLE);
        } else {
            hideSwitchButton(View.GONE);
        }
        focusView.setVisibility(View.INVISIBLE);

        ArrayList<String> deniedPermissions = PermissionUtils.getDeniedPermissions(this, requiredPermissions);
        // When nothing is denied, the result handler is called directly with null arrays, so
        // binding the preview follows the same path as after a permission dialog.
        if (deniedPermissions.size() > 0) {
            permissionsGranted = false;
            PermissionUtils.requestPermission(this /* activity */, deniedPermissions.toArray(new String[deniedPermissions.size()]), 2016);
        } else {
            onRequestPermissionsResult(2016, null, null);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 2016 consults PermissionUtils; any other code counts as granted.
        switch (requestCode) {
            case 2016:
                permissionsGranted = PermissionUtils.handlePermissionResult(this, requestCode, permissions, grantResults, true);
                break;
            default:
                permissionsGranted = true;
                break;
        }

        if (permissionsGranted) {
            // If bindPreview returns false the camera could not be bound, so the screen closes
            // with a toast; on success resume starts the preview.
            if (recorderManager.bindPreview(recorderView, focusView, glRenderer)) {
                recorderManager.resume();
            } else {
                ToastUtils.showToast(this, R.string.camera_open_error);
                finish();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // GLSurfaceView must receive the activity's onResume and onPause to start and stop its
        // rendering thread.
        recorderView.onResume();
        recorderButton.allowAutoStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        recorderView.onPause();
        // The items are destroyed through queueEvent because they belong to the GL context.
        // Zeroing the handles lets onSurfaceCreated recreate beautyItem and onDrawFrame reload the
        // effect file afterwards.
        frameIndex = 0;
        recorderView.queueEvent(new Runnable() {
            @Override
            public void run() {
                faceunity.fuDestroyItem(effectItem);
                effectItem = 0;
                faceunity.fuDestroyItem(beautyItem);
                beautyItem = 0;
                faceunity.fuOnDeviceLost();
            }
        });
    }

    @Override
    protected void onStop() {
        logDebug("onStop();....");

        // Any running recording is ended through the button before the recorder manager pauses,
        // and both happen before super.onStop.
        if (recorderButton != null) {
            recorderButton.forceStop();
        }
        if (recorderManager != null) {
            recorderManager.pause();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // release also runs in finish, so on a normal exit it is called twice; the EventBus and
        // list-control registrations from onCreate are undone here.
        recorderManager.release();
        super.onDestroy();
        VideoPlayer.release();
        EventBus.getDefault().unregister(this);
        faceEffectListControl.unregister();
        normalEffectListControl.unregister();
    }

    @Override
    public void finish() {
        // The null check covers finish running before setupViews created the manager; temp cleanup
        // is scheduled only after super.finish.
        if (recorderManager != null) {
            recorderManager.release();
        }
        super.finish();
        CameraHelper.scheduleTempCleanup();
    }

    @Override
    public boolean onRecordStart(String fragmentPath, List<Recorder> recorders) {
        boolean recordResult = true;

        // Returns false to refuse a start while already recording; otherwise it starts writing to
        // fragmentPath and hides the switch, delete and share controls. The switch button ends up
        // INVISIBLE, which keeps its layout slot.
        if (recording) {
            recordResult = false;
        } else {
            recording = true;
            recordingStarted = true;

            logDebug("[-] 开始录制");

            if (switchButton.getVisibility() != View.GONE) {
                hideSwitchButton(View.GONE);
            }

            if (playerView.getVisibility() != View.GONE) {
                playerView.setVisibility(View.GONE);
            }
            recorderManager.startRecording(fragmentPath);

            hideSwitchButton(View.INVISIBLE);
            deleteView.setVisibility(View.GONE);
            shareView.setVisibility(View.INVISIBLE);
        }
        return recordResult;
    }

    @Override
    public void onSegmentsChanged(List<Recorder> segmentList) {
        logDebug("[-] 完成录制");

        // Acts only if a recording was running: it stops the recorder and re-shows the switch,
        // share and delete controls.
        if (recording) {
            recording = false;

            // 停止录制
            recorderManager.stopRecording();

            hideSwitchButton(View.VISIBLE);

            // 有片段时按钮放右下角, 没有就放底部居中
            if (segmentList != null && segmentList.size() > 0) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) switchButton.getLayoutParams();
                layoutParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;
                switchButton.setLayoutParams(layoutParams);
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) switchButton.getLayoutParams();
                layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                switchButton.setLayoutParams(layoutParams);
            }

            shareView.setVisibility(View.VISIBLE);
            deleteView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onRecordingChanged(boolean isRecording) {
        // Share is visible only while recording is on.
        shareView.setVisibility(isRecording ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onSegmentDeleted(Recorder recorder, boolean emptySegment) {
        // Removes the segment file and its cover, named by appending ".jpg" to the segment path;
        // when no segment is left, the switch button returns to bottom centre.
        String videoPath = recorder.path;

        File tempVideoFile = new File(videoPath);
        if (tempVideoFile.exists()) {
            tempVideoFile.delete();
        }

        File tempCoverFile = new File(videoPath + ".jpg");
        if (tempCoverFile.exists()) {
            tempCoverFile.delete();
        }

        if (emptySegment) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) switchButton.getLayoutParams();
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            switchButton.setLayoutParams(layoutParams);
        }

    }

    @Override
    public boolean onRecordsCompleted(List<Recorder> recorderList) {
        // Publish buttons appear at once, even when no recorder is available and nothing gets
        // merged.
        showPublishButtons(true);
        VideoRecorderImpl recorder = recorderManager.getRecorder();
        if (recorder != null) {
            // Merge stages: onStart shows a loading message, onNext stores the output path (e.g.
            // "/v/a.mp4" gives coverPath "/v/a.mp4.jpg"), and onCompleted plays that file as a
            // preview.
            recorderButton.mergeSegments(recorderList, recorder).subscribe(new Subscriber<String>() {

                @Override
                public void onCompleted() {
                    MyLog.debug("[+] 生成的视频预览...");
                    createProgressDialog(recordedVideoPath);
                    onInfoChanged();
                }

                @Override
                public void onError(Throwable e) {
                    MyLog.error("VideoRecordingActivity", "merge segments failed", e);
                    onInfoChanged();
                    ToastUtils.showToast(VideoRecordingActivity.this, R.string.recorder_video_upload_fail_no_file);
                }

                @Override
                public void onStart() {
                    showLoading(getResources().getString(R.string.recorder_video_building));
                }

                @Override
                public void onNext(String videoPath) {
                    MyLog.debug("[+] 成功生成视频:" + videoPath);
                    recordedVideoPath = videoPath;
                    coverPath = videoPath + ".jpg";
                }
            });
        }
        return true;
    }

    @Override
    public String getSgemntPath(int segmentIndex) {
        // named by the millisecond: a name by the second gave two segments of one second one file
        return CameraHelper.createMediaFile(2, String.valueOf(System.currentTimeMillis()), true).getAbsolutePath();
    }

    @Override
    public View getDeleteButton() {
        return deleteView;
    }

    @Override
    public void onRecordStateChanged(boolean inRecording) {
        if (deleteView != null) {
            deleteView.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void onRecordEnd() {
        if (deleteView != null) {
            deleteView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View getConfirmButton() {
        return shareView;
    }

    @Override
    public boolean canStartRecord() {
        boolean facefind = true;
        // Blocks only the first start without a detected face: once the button has a start time,
        // recording may continue even if tracking is lost. Example: trackingState 0 with no start
        // time yields false and shows the no-face tip.
        if (recorderButton.hasNoStartTime() && trackingState == 0) {
            facefind = false;
        }
        setNoFaceTipVisible(!facefind);
        return facefind;
    }

    @Override
    public void onBackPressed() {
        // Each back press closes at most one open panel, face effects first, and reaches
        // confirmExit only when both panels are closed.
        if (faceEffectListControl.dismissIfShowing()) {
            return;
        }
        if (normalEffectListControl.dismissIfShowing()) {
            return;
        }
        confirmExit();
    }

    public void toggleAudio() {
        // Logs 0 when the switch is being turned off and 1 when it is turned on; the activated
        // state is later sent as isMute by saveVideoToServer.
        Analysis.logEvent("M234", audioSwitchView.isActivated() ? 0 : 1);
        audioSwitchView.setActivated(!audioSwitchView.isActivated());
    }

    public void showFilterPanel() {
        normalEffectListControl.toggleWithAnimation();
    }

    public void notifyDataChanged() {
        faceEffectListControl.toggleWithAnimation();
    }

    public void switchCamera() {
        recorderManager.restartPreview();
    }

    public void onAllDestroyed() {
        this.onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnFaceEffectListVisibleChange(RecorderFaceEffectListControl.OnFaceEffectListVisibleChangeEvent event) {
        // Record buttons fade out while an effect panel is open and fade back in when it closes.
        if (event.visible) {
            hideRecordButtons(true);
        } else {
            showRecordButtons(true);
        }
    }

    public void dismissProgressDialog() {
        // Bound to the publish button. With a video URL stored from an earlier save attempt, only
        // the save is retried with the stored cover URL; otherwise the merged file is uploaded if
        // it exists, and nothing happens when neither holds.
        if (!Utils.isBlank(uploadedVideoUrl)) {
            saveVideoToServer(uploadedVideoUrl, uploadedCoverUrl);
        } else if (FileUtils.isExistingFile(recordedVideoPath)) {
            uploadVideo(recordedVideoPath);
        }
    }

    public void retakeVideo() {
        discardRecording();
    }

    private void discardRecording() {
        // Returns to the recording state: stops playback, swaps back to the record buttons,
        // deletes the merged video and cover, and clears the paths and upload URL so the next
        // publish starts a fresh upload.
        VideoPlayer.getInstance().stop();
        deleteView.setVisibility(View.GONE);
        showRecordButtons(true);
        playerView.setVisibility(View.GONE);
        shareView.setVisibility(View.INVISIBLE);
        FileUtils.deletePath(recordedVideoPath);
        FileUtils.deletePath(coverPath);

        // With trackingState back at 0, canStartRecord refuses until a frame reports a nonzero
        // tracking value; a face still in view does this on the next frame, because the values
        // then differ.
        trackingState = 0;
        coverPath = null;
        recordedVideoPath = null;
        uploadedVideoUrl = null;

        recorderButton.reset();
    }

    private static void onPreviewClick(View previewView) {
    }

    /**
     * Animated case: the record buttons fade in and become VISIBLE as the fade starts, while the
     * publish buttons fade out over 200 ms and become GONE when it ends.
     */
    private void showRecordButtons(boolean animated) {
        if (animated) {
            ViewCompat.animate(recordBtnLayout).setDuration(200).alpha(1).setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    recordBtnLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(View view) {

                }

                @Override
                public void onAnimationCancel(View view) {

                }
            });
            ViewCompat.animate(publishBtnLayout).setDuration(200).alpha(0).setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {

                }

                @Override
                public void onAnimationEnd(View view) {
                    publishBtnLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(View view) {

                }
            });
        } else {
            recordBtnLayout.setVisibility(View.VISIBLE);
            publishBtnLayout.setVisibility(View.GONE);
        }
    }

    private void hideRecordButtons(boolean animated) {
        // Fades the record buttons to alpha 0 over 200 ms; INVISIBLE is set by the non-animated
        // branch or when the fade is cancelled.
        if (animated) {
            ViewCompat.animate(recordBtnLayout).setDuration(200).alpha(0).setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                }

                @Override
                public void onAnimationEnd(View view) {

                }

                @Override
                public void onAnimationCancel(View view) {
                    recordBtnLayout.setVisibility(View.INVISIBLE);
                }
            });
        } else {
            recordBtnLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void showPublishButtons(boolean animated) {
        // Mirror of showRecordButtons: the publish buttons become VISIBLE as their fade-in starts,
        // and the record buttons become GONE after fading out.
        if (animated) {
            ViewCompat.animate(publishBtnLayout).setDuration(200).alpha(1).setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {
                    publishBtnLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(View view) {

                }

                @Override
                public void onAnimationCancel(View view) {

                }
            });
            ViewCompat.animate(recordBtnLayout).setDuration(200).alpha(0).setListener(new ViewPropertyAnimatorListener() {
                @Override
                public void onAnimationStart(View view) {

                }

                @Override
                public void onAnimationEnd(View view) {
                    recordBtnLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(View view) {

                }
            });
        } else {
            publishBtnLayout.setVisibility(View.VISIBLE);
            recordBtnLayout.setVisibility(View.GONE);
        }
    }

    private void setNoFaceTipVisible(boolean visible) {
        noFindFaceTipView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void createProgressDialog(String videoPath) {
        playerView.setVisibility(View.VISIBLE);
        VideoPlayer.getInstance().play(this, Uri.parse(videoPath), playerView, true, audioSwitchView.isActivated());

    }

    private void uploadVideo(String videoPath) {
        File videoFile = new File(videoPath);
        // Reuses the progress dialog's message if one is showing, otherwise opens one. A
        // successful upload passes the returned video URL on to the cover upload; a failed upload
        // logs M233 with 1, and a failure or a missing file shows a toast and calls onInfoChanged.
        if (videoFile.exists() && videoFile.isFile()) {
            if (progressDialog != null && progressDialog.isShowing()) {
                //更新进度
                progressDialog.setMessage(getResources().getString(R.string.recorder_video_uploading));
            } else {
                showLoading(getResources().getString(R.string.recorder_video_uploading));
            }
            S3UpLoader.upload(videoFile, S3UpLoader.FileType.VIDEO, new S3UploadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onProgress(float progress) {

                }

                @Override
                public void onSuccess(String videoUrl) {
                    uploadCover(coverPath, videoUrl);
                }

                @Override
                public void onFailure() {
                    ToastUtils.showToast(VideoRecordingActivity.this, R.string.recorder_video_upload_fail_other);
                    onInfoChanged();

                    Analysis.logEvent("M233", 1);
                }
            });
        } else {
            ToastUtils.showToast(this, R.string.recorder_video_upload_fail_no_file);
            onInfoChanged();
        }
    }

    private void uploadCover(String coverPath, final String videoUrl) {
        // The cover is optional: if the file is missing or its upload fails, the video is saved
        // with an empty cover URL. A successful cover URL is kept in uploadedCoverUrl for retries.
        File coverFile = new File(coverPath);

        if (coverFile.exists() && coverFile.isFile()) {
            S3UpLoader.upload(coverFile, S3UpLoader.FileType.DEFAULT, new S3UploadListener() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onProgress(float progress) {

                        }

                        @Override
                        public void onSuccess(String coverUrl) {
                            uploadedCoverUrl = coverUrl;
                            saveVideoToServer(videoUrl, coverUrl);
                        }

                        @Override
                        public void onFailure() {
                            // 上传封面失败, 不带封面保存
                            saveVideoToServer(videoUrl, "");
                        }
                    }
            );
        } else {
            onInfoChanged();
            saveVideoToServer(videoUrl, "");
        }
    }

    private void saveVideoToServer(final String videoUrl, String coverUrl) {
        if (progressDialog != null && progressDialog.isShowing()) {
            //更新进度
            progressDialog.setMessage(getResources().getString(R.string.recorder_video_saving));
        } else {
            showLoading(getResources().getString(R.string.recorder_video_saving));
        }

        // Stored before the request, so after a failure it stays set and the publish button
        // retries only this save. isMute is read once here and the same value goes to
        // onPublishSuccess.
        uploadedVideoUrl = videoUrl;
        final boolean isMute = audioSwitchView.isActivated();
        ApiHelper.getApi().saveVideo(videoUrl, coverUrl, isMute).subscribe(new ApiSubscriber<SaveVideoResultEntity>() {
            @Override
            public void onSuccess(final SaveVideoResultEntity entity) {

                onInfoChanged();
                ToastUtils.showToast(VideoRecordingActivity.this, R.string.recorder_video_upload_success);
                // 发送视频成功
                onPublishSuccess(entity.videoId, uploadedVideoUrl, coverPath, recordedVideoPath, isMute);
                // onPublishSuccess has already called finish when this event is posted.
                EventBus.getDefault().post(new VideoRecordSuccessEvent());
            }

            @Override
            public void onFailure(final int code, final Map<String, Object> headers, final SaveVideoResultEntity entity) {
                ToastUtils.showToast(VideoRecordingActivity.this, R.string.global_network_fail);
                onInfoChanged();
                // Save failures log M233 with 2, separating them from upload failures, which log
                // it with 1.
                Analysis.logEvent("M233", 2);
            }

        });
    }

    /**
     * Posted on EventBus after a successful save; it carries no data.
     */
    public static class VideoRecordSuccessEvent {

    }

    private void onPublishSuccess(String videoId, String videoUrl, String coverPath, String recordedVideoPath, boolean mute) {

        // The recorded duration is divided by 1000 and truncated, e.g. 15400 gives "15".
        Analysis.logEvent("M231", String.valueOf(recorderButton.getRecordedDuration() / 1000L));
        Analysis.logEvent("M232");

        // Local files are renamed to the server videoId, and the new entry is inserted at index 0
        // of the account's video list before RESULT_OK is set.
        VideoInfo upLoadedVideoInfo = new VideoInfo();
        String renameVideoPath = renameVideoFile(videoId, recordedVideoPath);
        String renameCoverPath = renameCoverFile(videoId, coverPath);
        MyLog.info("Meshing.VideoRecordingActivity", "videoId:" + videoId + " videoUrl:" + videoUrl + " coverLocalPath:" + renameCoverPath);
        upLoadedVideoInfo.videoId = videoId;
        upLoadedVideoInfo.coverLocalPath = renameCoverPath;
        upLoadedVideoInfo.videoLocalPath = renameVideoPath;
        upLoadedVideoInfo.video = videoUrl;
        upLoadedVideoInfo.isMute = mute;

        Account.get().getVideos().add(0, upLoadedVideoInfo);
        setResult(Activity.RESULT_OK);
        finish();
    }

    private String renameVideoFile(String newFileName, String oldFilePath) {
        // Renames within the same directory to newFileName plus the old extension, deleting any
        // file already at that name first. For example, "/dir/123.mp4" with id "v9" becomes
        // "/dir/v9.mp4" if getExtension returns "mp4". Returns the old path when either name is
        // empty or the rename fails.
        if (!TextUtils.isEmpty(newFileName) && !TextUtils.isEmpty(oldFilePath)) {
            File oldFile = new File(oldFilePath);
            File newFile = new File(oldFile.getParentFile(), newFileName + "." + com.lormetor.video.utils.FileUtils.getExtension(oldFilePath));
            if (newFile.exists()) {
                com.lormetor.video.utils.FileUtils.deleteFile(newFile);
            }
            if (oldFile.renameTo(newFile)) {
                return newFile.getAbsolutePath();
            }
        }
        return oldFilePath;
    }

    private String renameCoverFile(String newFileName, String oldFilePath) {
        // Same renaming as renameVideoFile, applied to the cover path.
        if (!TextUtils.isEmpty(newFileName) && !TextUtils.isEmpty(oldFilePath)) {
            File oldFile = new File(oldFilePath);
            File newFile = new File(oldFile.getParentFile(), newFileName + "." + com.lormetor.video.utils.FileUtils.getExtension(oldFilePath));
            if (newFile.exists()) {
                com.lormetor.video.utils.FileUtils.deleteFile(newFile);
            }
            if (oldFile.renameTo(newFile)) {
                return newFile.getAbsolutePath();
            }
        }
        return oldFilePath;
    }

    //隐藏切换相机按钮
    private void hideSwitchButton(int flag) {
        switchButton.setVisibility(flag);
    }

    private void confirmExit() {
        // With no recorded segments the screen closes at once; otherwise the confirmation dialog
        // is shown only when not recording, so back does nothing mid-recording.
        if (recorderButton == null || recorderButton.getRecordConfig() == null || recorderButton.getRecordConfig().size() == 0) {
            finish();
            return;
        }
        if (!recording) {
            new CustomDialogBuilder(this).setMessage(R.string.recorder_video_is_exist_edit).setPositiveButton(R.string.recorder_video_exist, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dismissDialog(dialog, which);
                }
            }).setNegativeButton(R.string.global_cancel, null).show();
        }
    }

    private void dismissDialog(DialogInterface dialog, int which) {
        finish();
    }

    private void onFaceDetected(final boolean detectSuccess) {
        // Called on the UI thread when tracking changes. It logs M237 if this happens during
        // recording and only hides the no-face tip on detection; the tip is shown only by
        // canStartRecord.
        MyLog.debug("detectSuccess:" + detectSuccess);
        if (recorderButton.isRecording()) {
            Analysis.logEvent("M237");
        }
        if (detectSuccess) {
            setNoFaceTipVisible(!detectSuccess);
        }
    }

    private void logDebug(String msg) {
        MyLog.debug(msg);
    }

    @Override
    public void onFileSelected(int position, String filePath) {
        effectFilePath = filePath;
        if (effectItem != 0) {
            recorderView.queueEvent(new Runnable() {
                @Override
                public void run() {
                    releaseEffectItem();
                }
            });
        }
    }

    final void releaseEffectItem() {
        // Must run on the GL thread, where the item was created.
        faceunity.fuDestroyItem(effectItem);
        effectItem = 0;
    }

    @Override
    public void onFilterSelected(int position, FaceEffectRender.FaceFilterParam param) {
        // Takes effect on the next drawn frame; a null param skips the beauty parameter updates.
        filterParam = param;
    }

    /**
     * 底层GLSurfaceView的渲染控制器
     */
    public class GLRenderer implements GLSurfaceView.Renderer {

        /**
         * Renderer callbacks run on the GL thread; work for the UI is sent back with
         * runOnUiThread.
         */
        final String logTag = "FURenderToNV21Image";
        public int textureId = -1;
        FullFrameRect flatFrameRect;
        /**
         * oesTextureId backs surfaceTexture, an external texture created in onSurfaceCreated and
         * drawn by oesFrameRect's TEXTURE_EXT program; flatFrameRect draws the 2D texture returned
         * by processFrame.
         */
        int oesTextureId;
        public SurfaceTexture surfaceTexture;
        FullFrameRect oesFrameRect;
        boolean faceunityReady;

        // 正常显示
        float[] texCoordsFront = new float[]{
                0.005f, -0.995f, 0.0f, 0.0f,
                0.995f, 0.005f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f, 0.0f,
                0.0f, 1.0f, 0.0f, 1.0f
        };

        // 用于反转的显示
        float[] texCoordsBack = new float[]{
                0.005f, 0.995f, 0.0f, 0.0f,
                -0.995f, 0.005f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f, 0.0f,
                1.0f, 0.0f, 0.0f, 1.0f
        };

        // 正常显示
        float[] texCoordsDefault = new float[]{
                0.0f, -1.0f, 0.0f, 0.0f,
                -1.0f, 0.0f, 0.0f, 0.0f,
                0.0f, 0.0f, 1.0f, 0.0f,
                1.0f, 1.0f, 0.0f, 1.0f
        };

        /**
         * Built once and kept across surface recreations.
         */
        private byte[] authKey;

        private float[] getTexCoords() {
            // Used only for the front camera: a display rotation of 270 selects texCoordsBack and
            // any other rotation selects texCoordsFront; the back camera always uses
            // texCoordsDefault.
            return recorderManager.getDisplayRotation() == 270 ? texCoordsBack : texCoordsFront;
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {

            Log.e(logTag, "onSurfaceCreated");

            flatFrameRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_2D));

            InputStream v3InputStream = null;
            InputStream beautyInputStream = null;
            try {
                if (authKey == null) {
                    authKey = authpack.buildTable();
                }
                // Each asset is read into a buffer sized by available() and passed to faceunity:
                // the first goes to fuSetup with the auth key, and the second becomes beautyItem.
                // IOException and OutOfMemoryError are logged and surface setup continues; both
                // streams are closed in finally.
                v3InputStream = getAssets().open("v3.mp3");
                byte[] v3Data = new byte[v3InputStream.available()];
                v3InputStream.read(v3Data);
                faceunity.fuSetup(v3Data, null, authKey);
                faceunity.fuSetMaxFaces(1);
                Log.e(logTag, "fuSetup");
                beautyInputStream = getAssets().open("face_beautification.mp3");
                byte[] beautyData = new byte[beautyInputStream.available()];
                beautyInputStream.read(beautyData);
                beautyItem = faceunity.fuCreateItemFromPackage(beautyData);
            } catch (IOException e) {
                MyLog.error("faceRender", "fuInit failed", e);
            } catch (OutOfMemoryError e) {
                MyLog.error("faceRender", "fuInit failed", e);
                Utils.gc2();
            } finally {
                IOUtils.closeQuietly(v3InputStream);
                IOUtils.closeQuietly(beautyInputStream);
            }
            // The OES texture and SurfaceTexture are created after the faceunity setup, and the
            // manager is told the surface exists only after they are in place.
            faceunityReady = true;
            oesFrameRect = new FullFrameRect(new Texture2dProgram(Texture2dProgram.ProgramType.TEXTURE_EXT));
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            oesTextureId = textures[0];
            surfaceTexture = new SurfaceTexture(oesTextureId);
            faceunity.disableBoostWithEGLImage();

            recorderManager.surfaceCreated(null);
        }

        @Override
        public void onSurfaceChanged(GL10 gl, final int width, final int height) {

            Log.e(logTag, "onSurfaceChanged " + width + " " + height);

            // The surface size is forwarded to the manager on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    recorderManager.surfaceChanged(null, 0, width, height);
                }
            });
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // Lazy effect load: while effectItem is 0 and a path is set, the file is read into a
            // buffer and turned into an item. A missing file is only logged, and the load is tried
            // again on later frames.
            if (effectItem == 0) {
                if (!Utils.isBlank(effectFilePath)) {
                    File effectFile = new File(effectFilePath);
                    if (effectFile.isFile()) {
                        InputStream inputStream = null;
                        try {
                            inputStream = new FileInputStream(new File(effectFilePath));
                            byte[] itemData = new byte[inputStream.available()];
                            inputStream.read(itemData);
                            effectItem = faceunity.fuCreateItemFromPackage(itemData);
                        } catch (IOException e) {
                            MyLog.error("faceRender", "mEffectItem init failed", e);
                        } finally {
                            IOUtils.closeQuietly(inputStream);
                        }

                        logDebug("加载人脸道具文件成功！mEffectItem：" + effectItem);
                    } else {
                        logDebug("加载人脸道具文件失败！");
                    }
                }
            }

            // Only a change in tracking state is posted to the UI thread, not every frame; for
            // example, a change from 0 to 1 hides the no-face tip.
            final int curTrackingState = faceunity.fuIsTracking();
            if (curTrackingState != trackingState) {
                trackingState = curTrackingState;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onFaceTrackingChanged(curTrackingState);
                    }
                });
            }
            faceunity.fuItemSetParam(effectItem, "isAndroid", 1.0);
            if (filterParam != null) {
                faceunity.fuItemSetParam(beautyItem, "color_level", filterParam.colorLevel);
                faceunity.fuItemSetParam(beautyItem, "blur_level", filterParam.blurLevel);
                faceunity.fuItemSetParam(beautyItem, "filter_name", filterParam.filterName);
                faceunity.fuItemSetParam(beautyItem, "cheek_thinning", filterParam.cheekThinning);
                faceunity.fuItemSetParam(beautyItem, "eye_enlarging", filterParam.eyeEnlarging);
            }

            // processFrame returns -1 when it has no frame; then nothing is drawn and frameIndex
            // stays the same, so the index counts drawn frames only.
            int fuTex = recorderManager.processFrame(frameIndex, effectItem, beautyItem);
            if (fuTex != -1) {
                flatFrameRect.draw(fuTex, recorderManager.isFrontCamera() ? getTexCoords() : texCoordsDefault);
                frameIndex += 1;
            }

        }

        /**
         * Any nonzero tracking state counts as a detected face.
         */
        final void onFaceTrackingChanged(int curTrackingState) {
            onFaceDetected(curTrackingState != 0);
        }

    }

}
