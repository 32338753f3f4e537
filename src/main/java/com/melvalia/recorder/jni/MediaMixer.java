/*
 * Wraps a native media library loaded when the class initializes, and forwards recording, audio
 * mixing, splicing, cropping, reversing, decoding and effect calls to static native methods,
 * passing back int results unchanged where they have one. Volumes and weights given as floats are
 * scaled by 256 and truncated to int before they cross to native code. Each instance registers a
 * weak reference to itself through nativeSetup, and the native side reports completion, progress
 * and errors through postEventFromNative. That method dispatches each event to whichever listener
 * is set at that moment. getDefault supplies one shared instance with logging listeners.
 */
package com.melvalia.recorder.jni;

import android.support.annotation.Keep;
import android.view.Surface;

import com.lormetor.video.utils.MyLog;

import java.lang.ref.WeakReference;

/**
 * 视频混音器
 **/
@Keep
public class MediaMixer {

    /**
     * Color format codes that setYUVFormat's doc names as its accepted values; the seven-argument
     * startRecord passes 1, which equals FMT_YUV_NV12, as its frame buffer format.
     */
    public static final int FMT_YUV_YV12    = 0;
    public static final int FMT_YUV_NV12    = 1;
    public static final int FMT_YUV_NV21    = 2;
    public static final int FMT_YUV_RGBA    = 3;

    /**
     * Values of the what argument that postEventFromNative switches on: 1 goes to the complete
     * listener, and 2 goes to the progress listener with arg1 as the progress value.
     */
    private static final int MSG_MIX_COMPLETED = 1;
    private static final int MSG_MIX_PROGRESS  = 2;

    /**
     * A what value of 1000 goes to the error listener, with arg1 passed as errType and arg2 as ex.
     */
    private static final int MSG_MIX_ERROR = 1000;
    private static final int MSG_MIX_ERROR_OPENOUTFILEFORBIDDEN = 101;
    private static final int MSG_MIX_ERROR_FORMATNOTSUPPORTCODEC = 102;
    private static final int MSG_MIX_ERROR_WRITE_ERROR = 103;
    private static final int MSG_MIX_ERROR_READ_ERROR = 104;

    static {
        // The three libraries load in this order before nativeInit, because a native method can
        // only be bound once the library defining it is loaded; this block runs once when the
        // class is initialized, before any instance exists.
        System.loadLibrary("videoyuv");
        System.loadLibrary("ffmpeg");
        System.loadLibrary("audioeditor");
        nativeInit();
    }

    /**
     * Read only by postEventFromNative when an event arrives; a null listener means that kind of
     * event is dropped silently.
     */
    private OnCompleteListener onCompleteListener = null;
    private OnErrorListener onErrorListener = null;
    private OnProgressListener onProgressListener = null;
    /**
     * Created lazily by getDefault; instances built with the public constructor are separate and
     * are not tracked here.
     */
    private static MediaMixer sInstance;
    public MediaMixer() {
        // The weak reference gives the native side a handle for callbacks without keeping this
        // object from being garbage collected; once the object is collected, its events are logged
        // and dropped.
        nativeSetup(new WeakReference<MediaMixer>(this));
    }

    /**
     * Creates the shared instance on the first call, then on every call replaces all three
     * listeners with ones that only log, so a caller wanting its own listeners must set them after
     * each getDefault call.
     */
    public static MediaMixer getDefault() {
        if (sInstance == null) {
            sInstance = new MediaMixer();
        }
        sInstance.setOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete() {
                MyLog.debug("[!] Mix video completed");
            }
        });
        sInstance.setOnErrorListener(new OnErrorListener() {
            @Override
            public void onError(int errType, int ex) {
                MyLog.debug("[!] Mix video onError " + errType + "  --  " + ex);
            }
        });
        sInstance.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(int progress) {
                MyLog.debug("[!] Mix video onUpdateProgress "+progress);
            }
        });
        return sInstance;
    }
    /**
     * 开始混合音频
     * @param railWeight A轨播放音量
     * @param microWeight 麦克风音量
     * @param effectWeight 音效音量
     */
    public void startMix(String audioPathA, String audioPathB,
                         float railWeight, float microWeight, float effectWeight, String outputPath, String tempPath) {
        // Each float weight becomes an int on a 256 scale, truncated toward zero: 1.0 gives 256,
        // 0.5 gives 128, and 0.3 gives 76 (76.8 cut down).
        nativeStartMix(audioPathA, audioPathB, (int)(256.0f * railWeight), (int)(256.0f * microWeight), (int)(256.0f * effectWeight), outputPath, tempPath);
    }

    /**
     * 停止混合音频
     */
    public void stopMix() {
        nativeStopMix();
    }

    /**
     * 销毁音频混合器
     */
    public void destroy() {
        nativeDestroy();
    }

    public void enableLogOutput(boolean isEnable) {
        nativeSetLogFlag(isEnable);
    }

    /**
     * Called from native code, so it has no Java caller; mediaMixer_ref is the WeakReference
     * handed to nativeSetup for the mixer the event belongs to.
     */
    @SuppressWarnings({"UnusedDeclaration"})
    private static void postEventFromNative(Object mediaMixer_ref, int what, int arg1, int arg2) {
        MediaMixer mediaMixer = (MediaMixer)((WeakReference)mediaMixer_ref).get();
        // A null referent means the mixer was collected after the native side registered it, so
        // the event is logged under the muxer tag and discarded.
        if( mediaMixer == null ) {
            MyLog.debug("muxer", "postEventFromNative can't find weak ref");
            return;
        }
        // Any what value other than 1, 2 and 1000 passes through the switch with no effect.
        switch (what) {
            case MSG_MIX_COMPLETED:
                if (mediaMixer.onCompleteListener != null) {
                    mediaMixer.onCompleteListener.onComplete();
                }
                break;
            case MSG_MIX_PROGRESS:
                if (mediaMixer.onProgressListener != null) {
                    mediaMixer.onProgressListener.onProgress(arg1);
                }

                break;
            case MSG_MIX_ERROR:
                if (mediaMixer.onErrorListener != null) {
                    mediaMixer.onErrorListener.onError(arg1, arg2);
                }
                break;
        }
    }

    public int startRecord(String outFileName, int videoWidth, int videoHeight, int fps, int videoBitRate, int sampleRate, int channelConfig) {
        // Passes 1 as frameBufferFormat and returns the native status, whereas the eight-argument
        // overload discards it.
        return nativeStartRecord(outFileName, videoWidth, videoHeight, fps, videoBitRate, sampleRate, channelConfig, 1);
    }

    public void startRecord(String outFileName, int videoWidth, int videoHeight, int fps, int videoBitRate, int sampleRate, int channelConfig, int frameBufferFormat) {
        nativeStartRecord(outFileName, videoWidth, videoHeight, fps, videoBitRate, sampleRate, channelConfig, frameBufferFormat);
    }

    public int doMediaAudioMixer(String audioFileName1, String audioFileName2, String desFileName, float audioVolume1, float audioVolume2, int renderSec){
        // Mixes two files, sending null as the third input and 0 as the first file's offset;
        // volumes use the 256 scale, so 0.8 becomes 204 (204.8 truncated), and renderSec is sent
        // as the native startTime.
        return nativeStartMixMediaAudio(audioFileName1, audioFileName2, null, desFileName,(int)(audioVolume1*256.0f), 0, (int)(audioVolume2*256.0f), renderSec);
    }

    /**
     * 暂停java
     */
    public void pauseRecord() {
       nativePauseRecord();
    }
    /**
     * j继续java
     */
    public void resumeRecord() {
        nativeResumeRecord();
    }

    public void stopRecord() {
        nativeStopRecord();
    }

    public void setLogo(int[] bm, int width, int height) {
        nativeSetLogo(bm, width, height);
    }

    public void putImage(byte[] frame, long timeStamp) {
        nativePutImage(frame, timeStamp);
    }

    public void putAudio(byte[] audio, int length) {
        nativePutAudio(audio, length);
    }

    /**
     * 设置视频旋转角度
     * @param rotate 0,90,180,270 之一
     */
    public void setRotation(int rotate) {
        nativeSetRotation(rotate);
    }

    /**
     * 设置输入视频帧的色彩格式
     * @param format FMT_XXXX
     */
    public void setYUVFormat(int format) {
        nativeSetYUVFormat(format);
    }

    /**
     * 设置输入音频帧的通道数
     * @param channel 1或者2
     */
    public void setAudioChannel(int channel) {
        nativeSetAudioChannel(channel);
    }

    public int getAudioFrameSize() {
        return nativeGetAudioFrameSize();
    }
    /**
     *
     * @param videoWidth  视频宽
     * @param videoHeight 视频高
     * @param fps 帧率
     * @param videoBitRate 视频比特率
     * @param audioSampleRateHz 音频采样率
     * @param channel 音频声道数
     * @param videoCodecProfile 编码器profile
     * @param videoCodecLevel 编码器level
     * @param videoCodecGOP 编码器GOP
     * @param frameBufferFormat 帧格式
     * @param orientation 屏幕方向 0: LANDSCAPE_LEFT, 1: LANDSCAPE_RIGHT, 2: PORTRAIT
     * @return 0：准备成功
     *
     * 务必先调用setPrepareRecorderInfo准备，再调用startRecord
     */
    public int setPrepareRecorderInfo(int videoWidth, int videoHeight, int fps, int videoBitRate,
                                    int audioSampleRateHz, int channel, int videoCodecProfile,
                                    int videoCodecLevel, int videoCodecGOP, int frameBufferFormat, int orientation) {
        return nativeSetRecorderPrepare(videoWidth, videoHeight, fps, videoBitRate, audioSampleRateHz,
                channel, videoCodecProfile, videoCodecLevel, videoCodecGOP, frameBufferFormat, orientation);
    }

    public int doMVEffectRende(String desFileName, float mainAudioVolume, float regAudioVolume, int startsec, int durationsec, int filterType, String configPath){
        // Both volumes are scaled by 256 with truncation, so 1.0 and 0.25 become 256 and 64.
        int mainVolume = (int) (256.0f * mainAudioVolume);
        int effectVolume = (int) (256.0f * regAudioVolume);
        return  nativeDoMVEffectRende(desFileName, mainVolume, effectVolume, startsec, durationsec, filterType, configPath);
    }

    public int doMVPreview(String configPath, Surface surface) {
        return nativeDoMVPreview(configPath, surface);
    }

    /**
     * @return 0 正常启动
     */
    public int doVideoSplicing(String fileNameA, String fileNameB) {
        return nativeDoVideoSplice(fileNameA, fileNameB);
    }

    /**
     * 简单的音画同步接口。截取视频AB, audioName为背景音乐的视频，视频总长为视频A B拼起来后叠加背景音乐的视频。A B 的音量为 256 * mainAudioRatio，背景音乐的音量为 256 减去该值
     */
    public int doVideoSplicingWithAudio(String fileNameA, String fileNameB, String audioName, int offset, float mainAudioRatio) {
        // The background gets whatever remains of 256: a ratio of 0.75 gives 192 for A and B and
        // 64 for the background; the ratio is not clamped, so 1.25 yields 320 and -64.
        int mainAudioVolume = (int)(mainAudioRatio * 256.0);
        int audioVolume = 256 - mainAudioVolume;
        return nativeDoVideoSpliceWithAudio(fileNameA, fileNameB, audioName, offset, mainAudioVolume, audioVolume);

    }

    /**
     *
     * @param srcFileName 源文件名
     * @param dstFileName 目标文件名
     * @param beginPos 裁剪起始点
     * @param endPos 裁剪结束点
     * @param cropWidth 结果视频宽
     * @param cropHeight 结果视频高
     * @param cropCenterX 裁剪中心点X
     * @param cropCenterY 裁剪中心点Y
     * @param bitRate 比特率
     * @return 0 正常裁剪
     */
    public int doVideoCroping(String srcFileName, String dstFileName, int beginPos, int endPos, int cropWidth, int cropHeight, int cropCenterX, int cropCenterY, int srcWidth, int srcHeight, int bitRate) {
        return nativeDoVideoCrop(srcFileName, dstFileName, beginPos, endPos, cropWidth, cropHeight, cropCenterX, cropCenterY, srcWidth, srcHeight, bitRate);
    }

    /**
     *
     * @param srcFileName 源文件名
     * @param dstFileName 目标文件名
     * @param beginPos 裁剪起始点
     * @param endPos 裁剪结束点
     * @param cropWidth 结果视频宽
     * @param cropHeight 结果视频高
     * @param cropCenterX 裁剪中心点X
     * @param cropCenterY 裁剪中心点Y
     * @return 0 正常裁剪
     */
    public int doVideoCroping(String srcFileName, String dstFileName, int beginPos, int endPos, int cropWidth, int cropHeight, int cropCenterX, int cropCenterY, int srcWidth, int srcHeight) {
        // Defaults bitRate to 500 * 1000 = 500000 and delegates to the eleven-argument overload.
        return doVideoCroping(srcFileName, dstFileName, beginPos, endPos, cropWidth, cropHeight, cropCenterX, cropCenterY, srcWidth, srcHeight, 500 * 1000);
    }

    /*
     * 返回旋转角 旋转方向为顺时针
     */
    public int getVideoRotation(String srcFileName) {
        return nativeGetVideoRotation(srcFileName);
    }

    public void setEffectConfig(int effectType, int overlayOrder, String configName, String srcFileName) {
        nativeSetEffectConfig(effectType, overlayOrder, configName, srcFileName);
    }

    public void setEffectTrailer(int[] bitmapBuff, int retainedFrameCount) {
        nativeSetEffectTrailer(bitmapBuff, retainedFrameCount);
    }

    /**
     * 分段解析
     */
    public int startDecodeFile(String srcFileName, int fragmentTime, int durationSecond, int decodeAudio) {
        // Defaults fragmentType to 1.
        return startDecodeFile(srcFileName, fragmentTime, durationSecond, decodeAudio, 1);
    }

    public int startDecodeFile(String srcFileName, int fragmentTime, int durationSecond, int decodeAudio, int fragmentType) {
        return nativeStartDecodeVideo(srcFileName, fragmentTime, durationSecond, decodeAudio, fragmentType);
    }

    public int getDecodeFileWidth(){
        return nativeGetDecWidth();
    }

    public int getDecodeFileHeight(){
        return nativeGetDecHeight();
    }

    public float getDecodeFileDuration() { return nativeGetDecDuration(); }

    public int getDecodeFileRotation(){
        return nativeGetDecRotation();
    }

    public float getDecodeFileFps() {
        return nativeGetDecFps();
    }

    /**
     * The caller owns and sizes buff; native code fills it and returns a double, and nothing here
     * allocates the buffer or checks its length.
     */
    public double getDecodeOneImage(byte[] buff){
        return nativeGetOneDecodeImage(buff);
    }

    public double getDecodeOneAudioFrame(byte[] buff, int dsamplerate0) {
        return nativeGetOneAudioFrame(buff, dsamplerate0);
    }

    public int stopDecodeVideo(){
        return nativeStopDecodeVideo();
    }

    public int setDecodeVideoPos(float curPos) {
        return nativeSetDecodePos(curPos);
    }

    @SuppressWarnings("unused")
    public int doVideoReverse(String srcFileName, String dstFileName) {
        // A null path returns -1 at once, without entering native code.
        if (srcFileName == null || dstFileName == null) {
            return -1;
        }
        return nativeStartVideoReverse(srcFileName, dstFileName);
    }

    /**
     *
     * @param alignWay 0: center， 1:left, 2: right, 3: top, 6: bottom
     * @param padding 水印边界框
     */
    public void setWaterMarkImage(int[] bitmapBuff, int width, int height, int alignWay, int padding) {
        nativeSetWarterMark(bitmapBuff, width, height, alignWay, padding);
    }

    public int startAudioMuxer(String fileName, int sampleRate, int channels, boolean needSeek) {
        // The boolean crosses to native code as 1 for true and 0 for false.
        return nativeStartAudioMuxer(fileName, sampleRate, channels, needSeek ? 1 : 0);
    }

    /**
     * 音频、视频混合完成回调
     */
    public interface  OnCompleteListener {
        void onComplete();
    }

    /**
     * 音频混合错误回调
     */
    public interface  OnErrorListener {
        void onError(int errType, int ex);
    }

    /**
     * 音频混合过程回调
     */
    public interface  OnProgressListener {
        void onProgress(int progress);
    }

    /**
     * A new listener takes effect from the next native event; passing null turns that callback
     * off.
     */
    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    public void setOnErrorListener(OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    /**
     * Every native here is static, so no call carries a Java instance; the weak reference given to
     * nativeSetup is the only link the native side has back to a particular mixer.
     */
    private static native void nativeInit();
    private static native void nativeSetup(Object object);
    private static native void nativeSetLogFlag(boolean isEnable);
    private static native void nativeStartMix(String audioPathA, String audioPathB, int railWeight, int microWeight, int effectWeight, String outputPath, String tempPath);
    private static native void nativeStopMix();
    private static native int nativeStartAudioMuxer(String outfileName, int sampleRateHz, int channel, int needSeek);
    private static native float nativeGetDecFps();

    /**
     * 开始视频转码
     */
    private static native int nativeStartRecord(String outputPath,int videoWidth, int videoHeight,int fps, int videoBitRate, int audioSampleRateHz, int channelConfig, int frameBufferFormat);

    private static native int nativeStartMixMediaAudio(String audioFileName1, String audioFileName2, String audioFileName3, String desFileName, int audioWeight1, int audiooffset1, int audioWeight2, int startTime);
    private static native void nativePause();
    private static native void nativeResume();
    private static native void nativePauseRecord();
    private static native void nativeResumeRecord();
    private static native void nativeStopRecord();
    private static native void nativeSetLogo(int[] bitmapBuff, int width, int height);
    private static native void nativePutImage(byte[] image, long timeStamp);
    private static native void nativePutAudio(byte[] audio,int size);
    private static native void nativeSetRotation(int rotate);
    private static native void nativeSetYUVFormat(int format);
    private static native void nativeSetAudioChannel(int channelCount);
    private static native int nativeGetAudioFrameSize();
    private static native int nativeSetRecorderPrepare(int videoWidth, int videoHeight, int fps, int videoBitRate, int audioSampleRateHz, int channel,
             int videoCodecProfile, int videoCodecLevel, int videoCodecGOP, int frameBufferFormat, int orientation);
    private static native void nativeDestroy();
    private static native int nativeDoMVEffectRende(String desFileName, int mainAudioVolume, int regAudioVolume, int startsec, int durationsec, int filterType, String configPath);
    private static native int nativeDoMVPreview(String configPath, Surface surface);
    private static native int nativeDoVideoSpliceWithAudio(String fileNameA, String fileNameB, String fileNameC, int offset, int mainAudioVolume, int effectAudioVolume);
    private static native int nativeDoVideoSplice(String fileNameA, String fileNameB);
    private static native int nativeDoVideoCrop(String srcFileName, String dstFileName, int beginPos, int endPos, int cropWidth, int cropHeight, int cropCenterX, int cropCenterY, int srcWidth, int srcHeight, int bitRate);
    private static native void nativeSetEffectConfig(int effectType, int overlayOrder, String configName, String srcFileName);
    private static native void nativeSetEffectTrailer(int[] bitmapBuff, int retainedFrameCount);
    private static native int nativeStartDecodeVideo(String srcFileName, int fragmentTime, int durationSecond, int decodeAudio, int fragmentType);
    private static native int nativeGetDecWidth();
    private static native int nativeGetDecHeight();
    private static native float nativeGetDecDuration();
    private static native int nativeGetDecRotation();
    private static native double nativeGetOneDecodeImage(byte[] buff);
    private static native double nativeGetOneAudioFrame(byte[] buff, int dsamplerate0);
    private static native int nativeStopDecodeVideo();
    private static native int nativeSetDecodePos(float curPos);
    private static native int nativeStartVideoReverse(String srcFileName, String dstFileName);
    private static native void nativeSetWarterMark(int[] bitmapBuff, int width, int height, int alignWay, int padding);
    private static native int nativeGetVideoRotation(String srcFileName);
}
