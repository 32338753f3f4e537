/*
 * Applies faceunity beauty and effect items in place to NV21 camera frames and reports face
 * tracking changes. fuSetUp arms rendering and sets defaults; native setup, GL context creation
 * and the beauty item load happen lazily on the first fuRenderToNV21Image call after it, on
 * whichever thread calls it. setCurrentItem, clear and setCurrentFilterItem only record requests
 * in static fields under the class lock, and the next rendered frame applies them. fuDestroy stops
 * rendering and frees the native items and context.
 */
package com.lormetor.video.facetime.faceeffect;

import android.content.Context;
import android.support.annotation.Keep;

import com.faceunity.wrapper.faceunity;
import com.lormetor.video.facetime.FaceTimeFragment;
import com.lormetor.video.facetime.FaceTimeState;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.utils.IOUtils;
import com.lormetor.video.utils.MyHandlerThread;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;

@Keep
public class FaceEffectRender {

    /**
     * Last value from fuIsTracking; 0 means no face tracked, and any change posts a detection
     * update.
     */
    private static int faceTrackingStatus;
    /**
     * Gate for rendering: fuSetUp sets it, and fuDestroy clears it under the class lock, so it
     * waits for a frame being rendered to finish first.
     */
    private static volatile boolean isWork;

    //美颜道具
    private static int mFacebeautyItem;

    //普通道具
    private static int mEffectItem;

    private static volatile int mCurItemId;
    private static volatile int mCurFilterItemId;
    private static volatile String mCurItemPath;
    /**
     * Pending effect request for the next frame: -1 means nothing pending, 0 means remove the
     * current effect, and a positive id means load the file at mCurItemPath.
     */
    private static volatile int mLoadingItemId;
    private static volatile FaceFilterParam mCurFilterParam;

    private static final String[] m_filters = new String[]{
            "nature", "delta", "electric", "slowlived", "tokyo", "warm",
    };

    //磨皮、美白、瘦脸、大眼等级和滤镜名的预设参数
    public static final FaceFilterParam FACE_FILTER_DEFAULT = new FaceFilterParam(2.0f, 0.75f, 0.3f, 0.5f, m_filters[0]);
    public static final FaceFilterParam FACE_FILTER_1 = new FaceFilterParam(4.0f, 0.75f, 0.54f, 1.0f, m_filters[1]);
    public static final FaceFilterParam FACE_FILTER_2 = new FaceFilterParam(5.0f, 1.5f, 1.05f, 2.0f, m_filters[3]);

    /**
     * FACE_FILTER_3 and FACE_FILTER_4 keep the default smoothing and whitening but turn off cheek
     * thinning and eye enlarging; they differ only in filter name.
     */
    public static final FaceFilterParam FACE_FILTER_3 = new FaceFilterParam(2.0f, 0.75f, 0.0f, 0.0f, m_filters[0]);
    public static final FaceFilterParam FACE_FILTER_4 = new FaceFilterParam(2.0f, 0.75f, 0.0f, 0.0f, m_filters[3]);

    /**
     * 帧序号；第一帧只递增，不渲染
     */
    private static int mFrameId;

    //faceunity 鉴权数据
    private static byte[] authdata;
    private static Context context;

    public static void fuSetUp(Context ctx) {
        log("fuSetUp mFacebeautyItem:" + mFacebeautyItem + ";mEffectItem:" + mEffectItem);
        // The auth table is built once and kept for later setups.
        if (authdata == null) {
            authdata = authpack.buildTable();
        }
        mFrameId = 0;
        // Copying the current id into the pending slot makes the first frame after a restart
        // reload the effect chosen earlier.
        mLoadingItemId = mCurItemId;
        if (mCurFilterParam == null) {
            mCurFilterParam = FACE_FILTER_DEFAULT;
        }
        context = ctx;
        isWork = true;
    }

    public static void fuDestroy() {
        log("fuDestroy isInit:" + isInit + ";mFacebeautyItem:" + mFacebeautyItem + ";mEffectItem:" + mEffectItem);
        synchronized (FaceEffectRender.class) {
            isWork = false;
        }
        // Clearing isInit makes the first frame after the next fuSetUp run fuInit again.
        if (!isInit) {
            return;
        } else {
            isInit = false;
        }
        if(mEffectItem != 0){
            faceunity.fuDestroyItem(mEffectItem);
            mEffectItem = 0;
        }
        faceunity.fuDestroyItem(mFacebeautyItem);
        faceunity.fuOnDeviceLost();
        faceunity.fuReleaseEGLContext();
    }

    private static void fuInit(){
        faceunity.fuCreateEGLContext();
        log("fuInit pre mFacebeautyItem:" + mFacebeautyItem + ";mEffectItem:" + mEffectItem);
        InputStream is = null;
        InputStream is2 = null;
        try {
            // Reads each asset in full and hands it to the library: v3.mp3 with authdata to
            // fuSetup, then face_beautification.mp3 as the beauty item. An IOException or
            // OutOfMemoryError is logged, the latter also requesting a GC, and mFacebeautyItem
            // keeps its previous value.
            try {
                is = context.getAssets().open("v3.mp3");
                byte[] v3data = new byte[is.available()];
                is.read(v3data);
                //初始化faceunity
                faceunity.fuSetup(v3data, null, authdata);
                faceunity.fuSetMaxFaces(1);

                // 美颜道具
                is2 = context.getAssets().open("face_beautification.mp3");
                byte[] itemData = new byte[is2.available()];
                is2.read(itemData);
                mFacebeautyItem = faceunity.fuCreateItemFromPackage(itemData);
            } catch (IOException e) {
                MyLog.error("faceRender", "fuInit failed", e);
            } catch (OutOfMemoryError e) {
                MyLog.error("faceRender", "fuInit failed", e);
                Utils.gc2();
            }
        } finally {
            IOUtils.closeQuietly(is);
            IOUtils.closeQuietly(is2);
        }
        log("fuInit post mFacebeautyItem:" + mFacebeautyItem + ";mEffectItem:" + mEffectItem);
    }

    private static volatile boolean isInit;

    public static void fuRenderToNV21Image(byte[] img, int w, int h) {
        synchronized (FaceEffectRender.class) {
            if (!isWork) {
                return;
            }
            // isInit is set once fuInit returns, whether or not loading succeeded, so init runs
            // once per setup and destroy cycle.
            if (!isInit) {
                fuInit();
                isInit = true;
            }

            // Copied to a final local so the posted Runnable reports this frame's value.
            final int tracking = faceunity.fuIsTracking();

            if (tracking != faceTrackingStatus) {
                // 在 MyHandlerThread 上通知识别状态变化
                MyHandlerThread.post(new Runnable() {
                    @Override
                    public void run() {
                        onFaceDetectionChanged(tracking != 0);
                    }
                });
                faceTrackingStatus = tracking;
            }

            // 加载新的人脸道具
            if (mLoadingItemId >= 0) {
                if (mEffectItem != 0) {
                    faceunity.fuDestroyItem(mEffectItem);
                    mEffectItem = 0;
                }
                if (mLoadingItemId > 0 && !Utils.isBlank(mCurItemPath)) {
                    if (new File(mCurItemPath).isFile()) {
                        InputStream is = null;
                        try {
                            is = new FileInputStream(new File(mCurItemPath));
                            byte[] itemData = new byte[is.available()];
                            is.read(itemData);
                            mEffectItem = faceunity.fuCreateItemFromPackage(itemData);
                            faceunity.fuItemSetParam(mEffectItem, "isAndroid", 1.0);
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            IOUtils.closeQuietly(is);
                        }
                        log("加载人脸道具文件成功！mEffectItem：" + mEffectItem);
                    } else {
                        log("加载人脸道具文件失败！");
                    }
                    mLoadingItemId = -1;
                }
            }
            // setCurrentFilterItem may store null, in which case the default preset applies. The
            // beauty values are pushed on every frame, so a new preset shows on the next one.
            if (mCurFilterParam == null) {
                mCurFilterParam = FACE_FILTER_DEFAULT;
            }
            faceunity.fuItemSetParam(mFacebeautyItem, "filter_name", mCurFilterParam.filterName);
            faceunity.fuItemSetParam(mFacebeautyItem, "blur_level", mCurFilterParam.blurLevel);
            faceunity.fuItemSetParam(mFacebeautyItem, "color_level", mCurFilterParam.colorLevel);
            faceunity.fuItemSetParam(mFacebeautyItem, "cheek_thinning", mCurFilterParam.cheekThinning);
            faceunity.fuItemSetParam(mFacebeautyItem, "eye_enlarging", mCurFilterParam.eyeEnlarging);
            if (mFrameId == 0) {
                mFrameId++;
            }else {
                // sBufferLengthBefore starts at 0, so the first rendered frame only records its
                // length. After that a size change, e.g. from 640x480 NV21 (460800 bytes) to
                // 1280x720 (1382400 bytes), resets the library's buffer before rendering.
                if (sBufferLengthBefore != img.length && sBufferLengthBefore > 0) {
                    resetFaceunityBufferLength(sBufferLengthBefore, img.length);
                }
                sBufferLengthBefore = img.length;
                // 渲染效果
                faceunity.fuRenderToNV21Image(img, w, h, mFrameId++, new int[]{mEffectItem, mFacebeautyItem});
            }
        }
    }

    /**
     * Byte length of the last rendered frame; 0 until a frame has been rendered.
     */
    private static int sBufferLengthBefore;

    /**
     * Logs an MD40 analytics event with the old and new lengths, then sets the static field O of
     * the faceunity class to null by reflection. Any exception, such as that field not existing,
     * is swallowed so rendering carries on.
     */
    private static void resetFaceunityBufferLength(int oldVal, int newVal) {
        try {
            HashMap<String, String> map = new HashMap<String, String>(2);
            map.put("oldVal", String.valueOf(oldVal));
            map.put("newVal", String.valueOf(newVal));
            Analysis.logEvent("MD40", map);

            Class<?> faceUnityClass = faceunity.class;
            Field bufferField = faceUnityClass.getDeclaredField("O");
            bufferField.setAccessible(true);
            //重置buffer
            bufferField.set(null, null);
        } catch (Exception ignored) {
        }
    }

    /**
     * Re-sends the last known tracking result on the calling thread, without waiting for a change.
     */
    public static void forceUpdateFaceDetection() {
        onFaceDetectionChanged(faceTrackingStatus != 0);
    }

    private static void onFaceDetectionChanged(boolean detected) {
        // Only stranger chats forward the result; other states drop it after logging.
        if (FaceTimeFragment.getState() == FaceTimeState.STRANGER_CHATTING) {
            MyLog.verbose("Meshing.FaceDetectionHandler", "陌生人聊天场景，发送透传消息。识别成功？" + detected);
            FaceDetectionHandler.notifyFaceDetection(detected);
        } else {
            MyLog.verbose("Meshing.FaceDetectionHandler", "其他场景，忽略");
        }
    }

    public static void clear() {
        // A pending id of 0 makes the next frame destroy the effect item.
        synchronized (FaceEffectRender.class) {
            mLoadingItemId = 0;
            mCurItemId = 0;
            mCurItemPath = null;
        }
    }

    /**
     * A repeated id is ignored even with a different path, so (5, a) then (5, b) keeps path a. A
     * new id is loaded by the next rendered frame.
     */
    public static void setCurrentItem(int itemId, String itemPath) {
        synchronized (FaceEffectRender.class) {
            if (itemId != mCurItemId) {
                mCurItemId = itemId;
                mLoadingItemId = mCurItemId;
                mCurItemPath = itemPath;
            }
        }
    }

    public static void setCurrentFilterItem(int itemId, FaceFilterParam filterParam) {
        synchronized (FaceEffectRender.class) {
            // Only a new filter id takes effect. It leaves the loaded effect item as it is.
            if (itemId != mCurFilterItemId) {
                mCurFilterItemId = itemId;
                mCurFilterParam = filterParam;
            }
        }
    }

    /**
     * Returns the requested id, which the render thread may not have loaded yet.
     */
    public static int getCurItemId() {
        return mCurItemId;
    }

    private static void log(String msg) {
        MyLog.info("faceRender", msg);
    }

    /**
     * Holds the five beauty values pushed to the beauty item on each frame; the fields are public
     * and mutable, and the presets above are shared instances.
     */
    public static class FaceFilterParam {
        public float blurLevel;
        public float colorLevel;
        public float cheekThinning;
        public float eyeEnlarging;
        public String filterName;

        public FaceFilterParam(float blur, float color, float cheekThinning, float eyeEnlarging, String filterName) {
            this.blurLevel = blur;
            this.colorLevel = color;
            this.cheekThinning = cheekThinning;
            this.eyeEnlarging = eyeEnlarging;
            this.filterName = filterName;
        }
    }
}
