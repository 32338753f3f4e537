/*
 * Shows the remote party's video, grabs single frames of it on request for upload, and drives a
 * face-detection mask over it. onStateChanged decides visibility: stranger chats also start face
 * detection, friend chats hide the mask, and other states hide everything. captureScreen stores a
 * callback and call tag, arms a 1.5 s timeout and asks VideoView for a frame; the pending callback
 * is later posted either from onFrameCaptured or through the timeout path into onCaptureFailed. A
 * matching frame is then turned into a bitmap on a new thread, saved as WEBP, uploaded to S3 and
 * its URL reported to the API. Peer face-detection messages arriving over EventBus switch the
 * mask, and ones that cannot be applied yet are cached and replayed when detection restarts.
 */
package com.lormetor.video.facetime.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.facetime.FaceTimeComponent;
import com.lormetor.video.facetime.FaceTimeFragment;
import com.lormetor.video.facetime.FaceTimeState;
import com.lormetor.video.facetime.P2PMessageHandler;
import com.lormetor.video.facetime.faceeffect.FaceDetectionHandler;
import com.lormetor.video.facetime.faceeffect.FaceEffectRender;
import com.lormetor.video.facetime.sdk.CallInfo;
import com.lormetor.video.facetime.sdk.CallManager;
import com.lormetor.video.facetime.sdk.CallStatus;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.utils.FileUtils;
import com.lormetor.video.utils.GraphicsUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.PathUtils;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.utils.s3.S3UpLoader;
import com.lormetor.video.utils.s3.S3UploadListener;

import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对方的视频窗口
 */
public class PeerVideoWindow extends FaceTimeComponent implements VideoView.OnCapturedCallback {

    /**
     * Set by the view injector; they are null again after its reset, so every method here assumes
     * injection has happened.
     */
    VideoView videoView;
    FaceDetectionMaskLayout faceMaskLayout;
    View selfFaceNoFoundView;

    /**
     * Created in the constructor, so callbacks, the capture timeout and the delayed forced
     * detection run on the thread that built the view.
     */
    private Handler handler;
    /**
     * captureCallback and captureInfo form one pending capture: set together in captureScreen and
     * cleared together once the callback has been posted.
     */
    private Runnable captureCallback;
    private CallInfo captureInfo;
    /**
     * Fires TIMEOUT ms after captureScreen if no frame arrived; resetCapture stops the capture and
     * runs the failure checks so the caller's callback can still be posted.
     */
    private Runnable captureTimeoutTask = () -> resetCapture();

    public PeerVideoWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new Handler();
    }

    @Override
    public void onStateChanged(FaceTimeState newState, FaceTimeState oldState) {
        switch (newState) {
            case STRANGER_CHATTING:
                showVideo();
                startFaceDetection();
                break;
            case FRIEND_CHATTING:
                showVideo();
                hideMask();
                break;
            default:
                hideVideo();
                break;
        }

        // Logged only on the step from matching into stranger chatting, checked after the switch
        // so startFaceDetection has already refreshed the mask.
        if ((newState == FaceTimeState.STRANGER_CHATTING && oldState == FaceTimeState.STRANGER_MATCHING) && faceMaskLayout.isMaskShowing()) {
            Analysis.logEvent("M157");
        }
    }

    /**
     * Both the inner video view and this component must be visible, since hideVideo sets both to
     * GONE.
     */
    private void showVideo() {
        videoView.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
        videoView.startRemoteVideo();
    }

    private void hideVideo() {
        videoView.setVisibility(View.GONE);
        setVisibility(View.GONE);
        hideMask();
    }

    public void stopCapture() {
        videoView.releaseSurface();
    }

    /**
     * Milliseconds, as used by postDelayed: the pending capture waits 1500 ms before falling back
     * to the timeout path.
     */
    private static final long TIMEOUT = 1500;

    /**
     * In each skip case (not live chat, host not showing, no current call) the callback is still
     * posted at once, so callers can rely on it running whether or not a frame is taken.
     */
    public void captureScreen(Runnable callback) {
        if (!FaceTimeFragment.isLivingChat()) {
            MyLog.verbose("Meshing.mesh_facetime", "尝试截屏， 不是陌生人聊天状态， skip");
            runCallback(callback);
        } else if (!getHost().isShowing()) {
            MyLog.verbose("Meshing.mesh_facetime", "尝试截屏， 退出应用， skip");
            runCallback(callback);
        } else {
            CallInfo info = FaceTimeFragment.getCurrentCall();
            if (info == null) {
                MyLog.verbose("Meshing.mesh_facetime", "尝试截屏， 当前聊天info == null， skip");
                runCallback(callback);
                return;
            }
            MyLog.verbose("Meshing.mesh_facetime", "尝试截屏开始！");
            captureInfo = info;
            captureCallback = callback;
            // The timeout is armed before the capture is requested so that a frame which never
            // comes still ends in onCaptureFailed.
            handler.postDelayed(captureTimeoutTask, TIMEOUT);
            videoView.setCaptureCallback(this, info);
        }

    }

    /**
     * Posting instead of calling directly makes the callback run later on the handler's thread,
     * never inside the caller's stack; a null callback is ignored.
     */
    private void runCallback(Runnable callback) {
        if (callback != null) {
            handler.post(callback);
        }
    }

    /**
     * The caller's callback is posted only if the tag is the same object as captureInfo, but the
     * pending pair and timeout are cleared for any frame.
     */
    @Override
    public void onFrameCaptured(final int[] rgb, final int width, final int height, final int channels, Object tag) {
        // 截屏完成，执行回调
        if (tag == captureInfo && captureCallback != null) {
            runCallback(captureCallback);
        }
        captureCallback = null;
        captureInfo = null;
        if (captureTimeoutTask != null) {
            handler.removeCallbacks(captureTimeoutTask);
        }

        MyLog.verbose("Meshing.mesh_facetime", "截帧鉴黄 截取成功");

        // The frame is uploaded only if chat is still live, the host is showing, the current call
        // is the very object passed as tag, and its opposite's Agora id equals the owner of the
        // video view.
        if (!FaceTimeFragment.isLivingChat()) {
            MyLog.verbose("Meshing.mesh_facetime", "截帧鉴黄 截取成功， 已经不在聊天状态， skip");
            return;
        }

        if (!getHost().isShowing()) {
            MyLog.verbose("Meshing.mesh_facetime", "截帧鉴黄 截取成功， 已退出应用， skip");
        } else {
            CallInfo info = FaceTimeFragment.getCurrentCall();
            if (info == null) {
                MyLog.verbose("Meshing.mesh_facetime", "截帧鉴黄 截取成功， chatting info = null， skip");
            } else if (info != tag) {
                MyLog.verbose("Meshing.mesh_facetime", "截帧鉴黄 截取成功， 回调里的tag不等于chatting info， skip");
            } else {
                long userId = info.getOpposite().getAgoraId();
                if (userId != videoView.getOwner()) {
                    MyLog.verbose("Meshing.mesh_facetime", "截帧鉴黄 截取成功， 回调里的userid 不等于窗口的id， skip " + userId + " vs " + videoView.getOwner());
                    return;
                }
                // Bitmap building, saving and uploading run on a fresh thread so none of it blocks
                // the thread that delivered the frame.
                new Thread(() -> createCaptureBitmap(width, height, rgb, info)).start();
            }
        }
    }

    /**
     * rgb is read as row-major ARGB ints with a stride of width, so a 640 x 480 frame needs 307200
     * entries; a too-short array or out-of-memory is caught and only logged, dropping that
     * capture.
     */
    final void createCaptureBitmap(int width, int height, int[] rgb, CallInfo info) {
        Bitmap capture;
        try {
            capture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            capture.setPixels(rgb, 0, width, 0, 0, width, height);
            uploadCapture(capture, info);
        } catch (Throwable e) {
            MyLog.info("Meshing.mesh_facetime", "onCapturedSucceed failed.", e);
        }
    }

    /**
     * The file is named after the opposite's id inside the cache's capture folder, so each peer
     * has one slot and an older file is deleted before saving.
     */
    public void uploadCapture(Bitmap capture, final CallInfo info) {
        MyLog.debug("Meshing.mesh_facetime", "准备上传图片 for user " + info.getOppositeId());

        File captureCacheDir = new File(PathUtils.getExternalAppCacheDir(), "capture");
        if (!captureCacheDir.exists()) {
            captureCacheDir.mkdirs();
        }
        File captureFile = new File(captureCacheDir, info.getOppositeId() + ".webp");
        FileUtils.deleteFile(captureFile);
        boolean save = GraphicsUtils.save(capture, captureFile, Bitmap.CompressFormat.WEBP);
        if (!save) {
            MyLog.debug("Meshing.mesh_facetime", "截屏鉴黄， 保存图片失败");
        }

        // The file is deleted on both success and failure; only on success is the S3 URL sent with
        // the opposite's id to the API.
        S3UpLoader.upload(captureFile, S3UpLoader.FileType.LIVING_PICS, new S3UploadListener() {
            @Override
            public void onStart() {
                MyLog.verbose("Meshing.mesh_facetime", "onUploadStart");
            }

            @Override
            public void onProgress(float percent) {
                MyLog.verbose("Meshing.mesh_facetime", "onUploading，percent　= " + percent);
            }

            @Override
            public void onSuccess(String fullUrl) {
                MyLog.verbose("Meshing.mesh_facetime", "onUploadSuccess， url = " + fullUrl);
                FileUtils.deleteFile(captureFile);
                ApiHelper.getApi()
                    .uploadPicture(fullUrl, info.getOppositeId())
                    .subscribe(ApiSubscriber.create());
            }

            @Override
            public void onFailure() {
                MyLog.verbose("Meshing.mesh_facetime", "onUploadFailed， file = " + captureFile.getPath());
                FileUtils.deleteFile(captureFile);
            }
        });
    }

    /**
     * Reached from the capture callback and from resetCapture; the pending callback is posted only
     * when one exists, the call status is Living and captureInfo equals CallManager's current
     * info, and the pair is cleared only on that path.
     */
    @Override
    public void onCaptureFailed() {
        if (captureTimeoutTask != null) {
            handler.removeCallbacks(captureTimeoutTask);
        }
        if (captureCallback == null) {
            MyLog.info("Meshing.mesh_facetime", "检查截屏超时到， callback == null, skip");
            return;
        }

        if (CallManager.getInstance().getStatus() != CallStatus.Living) {
            MyLog.info("Meshing.mesh_facetime", "检查截屏超时到， 状态已经不是living： " + CallManager.getInstance().getStatus());
            return;
        }

        if (captureInfo == null || CallManager.getInstance().getInfo() == null) {
            MyLog.info("Meshing.mesh_facetime", "检查截屏超时到， info == null：skip ");
            return;
        }

        if (!Utils.objectsEqual(captureInfo, CallManager.getInstance().getInfo())) {
            MyLog.info("Meshing.mesh_facetime", "检查截屏超时到， info对不上：skip ");
            return;
        }

        runCallback(captureCallback);
        captureCallback = null;
        captureInfo = null;
    }

    /**
     * Timeout path: stops the capture on VideoView first, then applies the same checks as a
     * reported failure.
     */
    final void resetCapture() {
        videoView.stopCapture();
        onCaptureFailed();
    }

    /**
     * The self-face-not-found hint lies over the mask, so both are hidden together.
     */
    private void hideMask() {
        faceMaskLayout.setVisibility(View.GONE);
        selfFaceNoFoundView.setVisibility(View.GONE);
    }

    // 人脸检测
    private boolean faceDetected = false; // 对方的人脸是否在屏幕内
    /**
     * Stays true until the first message reaches the parsing step, so the first "face absent"
     * result is not logged as M155 2.
     */
    private boolean firstDetection = true; // 是否首次检测
    /**
     * Called on each entry into stranger chatting: it resets both flags, sets the mask title from
     * the opposite's user name, and shows the mask only when the peer version is supported and the
     * mask setting is on.
     */
    private void startFaceDetection() {
        if (!FaceDetectionHandler.isOppositeVersionSupported()) {
            ToastUtils.showToast(App.getInstance(), R.string.facetime_detection_no_support_tip);
        }

        faceDetected = false;
        firstDetection = true;
        selfFaceNoFoundView.setVisibility(View.GONE);
        CallInfo info = FaceTimeFragment.getCurrentCall();
        if (info != null) {
            String userName = info.getOpposite().getUserName();
            faceMaskLayout.setMaskTv(getResources().getString(R.string.facetime_mask_title, userName));
        }

        boolean isOppVerSupported = FaceDetectionHandler.isOppositeVersionSupported();
        boolean maskEnable = isFaceMaskEnabled();
        faceMaskLayout.refreshMask(isOppVerSupported && maskEnable);
        if (isOppVerSupported && maskEnable) {
            Analysis.logEvent("M155", 1);
        }
        FaceDetectionHandler.resetTimeStamp();

        // 延迟1秒后强制发送一次人脸检测消息
        handler.removeCallbacks(faceDetectionTask);
        if (isOppVerSupported) {
            // The replayed event goes through onReceiveMsg again; if it is rejected once more,
            // cacheFaceEvent stores it, but the next line clears it, so an event is replayed at
            // most once.
            if (pendingFaceEvent != null) {
                onReceiveMsg(pendingFaceEvent);
                pendingFaceEvent = null;
            }
            handler.postDelayed(faceDetectionTask, 1000);
        }
    }

    // 对方人脸检测效果变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(P2PMessageHandler.P2PReceiveMsgEvent event) {
        // Only messages of type 10010 are handled; any other type is ignored without caching.
        if (event.msgType == 10010) {
            // 对方版本是符合要求的
            if (!FaceDetectionHandler.isOppositeVersionSupported()) {
                ToastUtils.showToast(App.getInstance(), R.string.facetime_detection_no_support_tip);
                return;
            }

            // A disabled mask or a message that acceptMessage rejects is cached for replay, while
            // an unsupported peer version or null content drops the message.
            if (!isFaceMaskEnabled()) {
                MyLog.verbose("Meshing.FaceDetectionHandler", "人脸检测未开启，忽略");
                cacheFaceEvent(event);
                return;
            }

            // 有效人脸检测消息
            if (!FaceDetectionHandler.acceptMessage(event)) {
                MyLog.verbose("Meshing.FaceDetectionHandler", "人脸检测消息为无效消息, 忽略");
                cacheFaceEvent(event);
                return;
            }

            JSONObject content = event.content;
            if (content == null) {
                MyLog.verbose("Meshing.FaceDetectionHandler", "人脸检测消息携带的数据为空, 忽略");
                return;
            }

            try {
                // 0 means the peer's face is absent and shows the mask (first argument true), 1
                // hides it, and any other value is only logged; getInt throws JSONException for a
                // missing or non-numeric key, which leaves firstDetection unchanged.
                int detectSuccess = content.getInt("detectSuccess");
                if (detectSuccess == 0) {
                    MyLog.verbose("Meshing.FaceDetectionHandler", "获取人脸检测结果成功：人脸不在屏幕");
                    faceDetected = false;

                    faceMaskLayout.applyMaskState(true, false);

                    // 非首次检测时才上报
                    if (!firstDetection) {
                        Analysis.logEvent("M155", 2);
                    }
                } else if (detectSuccess == 1) {
                    MyLog.verbose("Meshing.FaceDetectionHandler", "获取人脸检测结果成功：人脸在屏幕");
                    faceDetected = true;
                    faceMaskLayout.applyMaskState(false, false);
                } else {
                    MyLog.verbose("Meshing.FaceDetectionHandler", "人脸检测消息有误，忽略 status：" + detectSuccess);
                }

                // Cleared after any parsed value, including an unknown status.
                if (firstDetection) {
                    firstDetection = false;
                }

            } catch (JSONException e) {
                MyLog.verbose("Meshing.FaceDetectionHandler", "人脸检测消息解析失败，忽略 " + e);
            }
        }
    }

    // 自己人脸检测效果变化
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnSelfFaceDetectionChange(FaceDetectionHandler.OnSelfFaceDetectionChangeEvent event) {
        MyLog.verbose("Meshing.FaceDetectionHandler", "自己的人脸检测结果：" + event.isDetected());
        if (faceDetected && !event.isDetected()) {
            selfFaceNoFoundView.setVisibility(View.VISIBLE);
        } else {
            selfFaceNoFoundView.setVisibility(View.GONE);
        }
    }

    // 缓存上一次的人脸识别结果
    private P2PMessageHandler.P2PReceiveMsgEvent pendingFaceEvent;

    /**
     * Keeps the newest event by sendTime: with a cached sendTime of 200, a new event at 150 is
     * dropped, while one at 200 or later replaces it; null events are ignored.
     */
    private void cacheFaceEvent(P2PMessageHandler.P2PReceiveMsgEvent event) {
        if (event == null) {
            MyLog.verbose("Meshing.FaceDetectionHandler", "保存上一次人脸识别事件失败 为空");
            return;
        } else if (pendingFaceEvent != null && event.sendTime < pendingFaceEvent.sendTime) {
            MyLog.verbose("Meshing.FaceDetectionHandler", "保存上一次人脸识别事件失败 不是最新的事件");
            return;
        }
        MyLog.verbose("Meshing.FaceDetectionHandler", "保存上一次人脸识别事件成功");
        pendingFaceEvent = event;
    }

    /**
     * The preference defaults to true, and the layout's remove flag turns the mask off even when
     * the preference is on.
     */
    private boolean isFaceMaskEnabled() {
        return Prefs.getBoolean("SETTING_FACE_MASK_ENABLE", true)
                && !faceMaskLayout.isRemoveFlag();
    }

    private Runnable faceDetectionTask = () -> forceSendFaceDetection();

    /**
     * Only asks FaceEffectRender to send a fresh face-detection update; posted one second after
     * detection starts.
     */
    static void forceSendFaceDetection() {
        MyLog.verbose("Meshing.FaceDetectionHandler", "建立会话成功后延迟强制发送一次人脸检测消息。。。");
        FaceEffectRender.forceUpdateFaceDetection();
    }
}
