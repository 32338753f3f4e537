/*
 * Wraps a native preprocessing library. The static initializer loads it and records the result in
 * sSoLoaded, and each public path into native code checks that flag first. startCapture stores a
 * callback and tag, then starts native capture. onCapturedSucc stops capture and passes the pixel
 * frame, its size and orientation, and the stored tag to that callback. Face-effect switching goes
 * through a main-thread retry loop around the native enableFaceEffect.
 */
package com.lormetor.video.facetime.sdk;

import android.support.annotation.Keep;

import com.lormetor.video.facetime.component.VideoView;
import com.lormetor.video.facetime.faceeffect.FaceEffectHandler;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

//包装底层接口类
@Keep
public class VideoPreProcessing {
    private VideoView.OnCapturedCallback mCallback;
    private Object mTag;
    private static boolean sSoLoaded;

    static {
        try {
            System.loadLibrary("apm-plugin-video-preprocessing");
            sSoLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            MyLog.info("load apm-plugin-video-preprocessing fail!");
            sSoLoaded = false;
        }
    }

    public void startCapture(VideoView.OnCapturedCallback callback, Object tag) {
        if (!sSoLoaded || callback == null) {
            return;
        }
        mTag = tag;
        mCallback = callback;
        startCapture();
    }

    public void stopCapture(Object tag) {
        if (!sSoLoaded) {
            return;
        }
        stopCapture();
    }

    public void recycle() {
        mCallback = null;
    }

    /**
     * Capture is stopped before delivery, so each startCapture yields at most one delivered frame,
     * tagged with the tag from the latest startCapture.
     */
    public void onCapturedSucc(int[] pixels, int width, int height, int orientation) {
        MyLog.debug("onCapturedSucc threadid:" + Thread.currentThread().getId());
        stopCapture(null);
        if (mCallback != null) {
            mCallback.onFrameCaptured(pixels, width, height, orientation, mTag);
        }
    }

    private native void startCapture();

    private native void stopCapture();

    /**
     * Enabling waits 2,000 ms and then runs on the main thread. Disabling runs at once on the
     * caller's thread.
     */
    public void setFaceEffectEnable(boolean enable) {
        if (enable) {
            Utils.postToMainThreadDelayed(() -> setFaceEffectEnable(enable, 0), 2000);
        } else {
            setFaceEffectEnable(enable, 0);
        }
    }

    public void setFaceEffectEnableImmediately(boolean enable) {
        Utils.postToMainThreadDelayed(() -> setFaceEffectEnable(enable, 0), 0);
    }

    /**
     * On failure it reschedules itself after 500 ms with index+1. Indexes 0 through 10 give at
     * most 11 native attempts, the last one 5,000 ms after the first, and index 11 logs and stops.
     * An enable request gives up without trying when FaceEffectHandler reports the effect turned
     * off.
     */
    private void setFaceEffectEnable(boolean enable, int index) {
        if (index > 10) {
            MyLog.info("尝试开启美颜失败");
            return;
        }

        if (enable && !FaceEffectHandler.getInstance().isFaceEffectEnabled()) {
            MyLog.debug("美颜配置为关闭");
            return;
        }
        boolean isSuccess = enableFaceEffectSafely(enable);
        MyLog.debug("isSuccess:" + isSuccess);
        if (!isSuccess) {
            Utils.postToMainThreadDelayed(() -> {
                MyLog.debug("尝试开启美颜:" + isSuccess);
                setFaceEffectEnable(enable, index + 1);
            }, 500);
        }
    }

    /**
     * Returns false when the library is not loaded or the native call throws, which makes the
     * caller retry.
     */
    private boolean enableFaceEffectSafely(boolean enable) {
        boolean isSuccess = false;
        if (sSoLoaded) {
            try {
                isSuccess = enableFaceEffect(enable);
            } catch (Throwable e) {
                //do nothing
            }
        }
        return isSuccess;
    }

    private native boolean enableFaceEffect(boolean enable);
}
