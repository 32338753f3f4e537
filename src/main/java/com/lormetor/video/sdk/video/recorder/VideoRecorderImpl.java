/*
 * Records video from camera preview frames and microphone audio into a native MediaMixer, and
 * exposes the mixer's splice and mix operations. startRecord configures YuvEditor and the mixer
 * and must run before recording frames arrive; onPreviewFrame starts the audio thread on its first
 * call and, while recording, pushes each frame with a timestamp relative to the first recorded
 * frame. The audio thread captures 44100 Hz stereo 16-bit PCM and cuts it into chunks of the
 * mixer's audio frame size. The first recorded frame is also saved as a JPEG beside the output
 * path. The volatile flags recording and audioThreadRunning coordinate the caller's thread with
 * the audio thread.
 */
package com.lormetor.video.sdk.video.recorder;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.melvalia.recorder.jni.MediaMixer;
import com.melvalia.recorder.jni.YuvEditor;
import com.lormetor.video.utils.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class VideoRecorderImpl {
    private String outputPath;
    private MediaMixer mixer;
    private AudioRecordRunnable audioRunnable;
    private Thread audioThread;
    private int inputWidth;
    private int inputHeight;
    private int outputWidth;
    private int outputHeight;
    /**
     * Written by startRecord/stopRecord and read by the audio thread's loop.
     */
    private volatile boolean recording;
    private AudioRecord audioRecord;
    private YuvEditor yuvEditor;
    private boolean thumbnailSaved = false;
    /**
     * Set when onPreviewFrame starts the audio thread and cleared by release, which ends that
     * thread's loops.
     */
    private volatile boolean audioThreadRunning = false;
    /**
     * Zero until the audio thread first asks the mixer; after that it is not queried again.
     */
    private int audioFrameSize = 0;
    private long firstFrameTimeNanos = 0;
    private long recordStartTime = 0;
    private long frameIntervalMs = 33;
    private long audioDelayMs = 20;

    public VideoRecorderImpl() {
    }

    public void onPreviewFrame(final byte[] data, Camera camera) {
        // The audio thread starts on the first preview frame, even before recording, but reads the
        // microphone only while recording is true.
        if (!audioThreadRunning) {
            audioRunnable = new AudioRecordRunnable();
            audioThread = new Thread(audioRunnable);
            audioThreadRunning = true;
            audioThread.start();
        }

        // Returns the buffer to the camera's callback queue so preview frames keep arriving.
        camera.addCallbackBuffer(data);

            if (recording) {

                long currentTimeNanos = System.nanoTime();
                // The first recorded frame becomes time zero; a frame 33 ms later gets timestamp
                // 33000 µs.
                if (firstFrameTimeNanos == 0) {
                    firstFrameTimeNanos = currentTimeNanos;
                }
                long timestampMicros = (currentTimeNanos - firstFrameTimeNanos) / 1000;

                mixer.putImage(data, timestampMicros);

                // 生成视频缩略图
                if (!thumbnailSaved) {
                    // 先保存视频第一帧到硬盘
                    final byte[] i420Frame = yuvEditor.YUV2I420(data);

                    // The I420 conversion runs on the calling thread; the ARGB conversion and file
                    // write run on the new thread below.
                    if (i420Frame != null) {

                        Thread thumbThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The flag is set inside the new thread, not before it is
                                    // started.
                                    thumbnailSaved = true;

                                    int[] argbFrame = yuvEditor.I4202ARGB(i420Frame);

                                    // Width is outputHeight and height is outputWidth, with stride
                                    // equal to that width, so the bitmap dimensions are swapped
                                    // relative to the output size.
                                    Bitmap bitmap = Bitmap.createBitmap(argbFrame, 0, outputHeight, outputHeight, outputWidth, Bitmap.Config.ARGB_8888);

                                    // Thumbnail goes to the output path plus ".jpg" at JPEG
                                    // quality 90; any exception is swallowed.
                                    File file = new File(outputPath + ".jpg");
                                    MyLog.debug("[!] 生成缩略图 : " + file.getPath());
                                    FileOutputStream out = new FileOutputStream(file);
                                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                                        out.flush();
                                        out.close();
                                    }

                                } catch (Exception e) {
                                }
                            }
                        });
                        thumbThread.start();
                    }
                }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 开始录制
     */
    public void startRecord(String path, int previewWidth, int previewHeight, int recordWidth, int recordHeight,
                            int videoBitrate, int frameRate, int orientation, boolean isFrontCamera) {
        outputPath = path;
        // Reset so every recording writes its own thumbnail.
        thumbnailSaved = false;


        MyLog.debug(String.format("[+] 开始录制<%s> %dx%d -> %dx%d, bitrate : %d, frameRate : %d",
                path, previewWidth, previewHeight, recordWidth, recordHeight, videoBitrate, frameRate));

        mixer = MediaMixer.getDefault();
        yuvEditor = YuvEditor.getDefault();

        // 初始化基础参数
        Math.min(previewWidth, previewHeight);

        // 1 for the front camera, 0 otherwise; passed to both YuvEditor and the mixer.
        int trueFlase = isFrontCamera ? 1 : 0;
        // The crop covers the whole preview, so output size equals preview size, e.g. 1280x720
        // gives outputWidth 1280 and outputHeight 720.
        Rect cropRect = new Rect(
                0,
                0,
                previewWidth,
                previewHeight);
        MyLog.debug("[! rect is : " + cropRect);


        yuvEditor.init(cropRect, previewWidth, previewHeight, orientation, trueFlase);

        outputWidth = cropRect.width();
        outputHeight = cropRect.height();

        this.inputWidth = previewWidth;
        this.inputHeight = previewHeight;


        // 设置初始化参数
        mixer.setPrepareRecorderInfo(2, previewWidth, previewHeight, recordWidth, recordHeight, cropRect.left, cropRect.top, outputWidth, outputHeight, orientation, trueFlase);
        // Audio as AudioRecordRunnable records it: 44100 Hz, stereo.
        mixer.startRecord(path, outputWidth, outputHeight, frameRate, videoBitrate, 44100, 2);
        // Frames arriving before this point are returned to the camera without being recorded.
        recording = true;

        // 重置时间戳
        firstFrameTimeNanos = 0;
        // recordStartTime and audioDelayMs are only reset here; frameIntervalMs is 1000/frameRate
        // truncated, e.g. 30 fps gives 33, and a frameRate of 0 yields Long.MAX_VALUE through the
        // float cast.
        recordStartTime = 0;
        frameIntervalMs = (long) (1000f / frameRate);
        audioDelayMs = 20;
    }

    /**
     * 停止录制
     */
    public void stopRecord() {
        MyLog.debug("[+] 停止录制");

        // The mixer is stopped before the flag is cleared.
        mixer.stopRecord();
        recording = false;
        cachedFrame = null;
    }

    /**
     * 合成视频
     */
    public boolean concatVideos(String input1, String input2) {
        int ret = mixer.doVideoSplicing(input1, input2);
        MyLog.verbose("[!] 转换视频，返回：" + ret);
        // The native call signals success by returning 0.
        return ret == 0;
    }


    public boolean concatVideosWithAudio(String videoPath, String audioPath, String outPath, int audioTimeMillis, float videoVolume) {
        int ret = mixer.doVideoSplicingWithAudio(videoPath, audioPath, outPath, audioTimeMillis, videoVolume);
        MyLog.verbose("[!] 转换视频（混音），返回：" + ret);
        return ret == 0;
    }

    public boolean mixAudio(String videoPath, String audioPath, String outPath, int audioTimeMillis, float audioVolume) {
        // The given volume and its complement are passed together, e.g. 0.3 and 0.7.
        int ret = mixer.doMediaAudioMixer(videoPath, audioPath, outPath, audioVolume, 1.0f - audioVolume, audioTimeMillis);
        MyLog.verbose("[!] 转换视频（混音），返回：" + ret);
        return ret == 0;
    }

    /**
     * The audio thread is signalled to stop but not joined, so it may still be stopping and
     * releasing AudioRecord after this returns; a later preview frame starts a new thread.
     */
    public void release() {
        if (mixer != null) {
            mixer.destroy();
            mixer = null;
        }

        if (audioThread != null) {
            audioThreadRunning = false;
            audioRunnable = null;
            audioThread = null;
        }
    }


    private static byte[] cachedFrame = null;
    private static byte[] spareFrame = null;
    private static byte[] scratchFrame = null;

    /**
     * 录制音
     */
    class AudioRecordRunnable implements Runnable {

        @Override
        public void run() {
            // Urgent audio priority keeps the capture loop from falling behind the microphone.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);

            // 设置音频采样率
            int bufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);

            // 初始化AudioRecord
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            // Retries every 100 ms while the recorder fails to initialize and the thread has not
            // been told to stop; an interrupt abandons capture.
            while (audioThreadRunning && audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                audioRecord.release();
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    audioRecord = null;
                    return;
                }
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            }

            // Reached when release stopped the retry loop before initialization succeeded.
            if (audioRecord.getState() == AudioRecord.STATE_UNINITIALIZED) {
                audioRecord.release();
                audioRecord = null;
                return;
            }

            audioRecord.startRecording();

            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                MyLog.verbose("[-] AudioRecord init failed");
                return;
            }

            // The carry buffer holds three reads, room for leftover bytes plus a new read.
            ByteBuffer lastData = ByteBuffer.allocate(bufferSize * 3);
            ByteBuffer data = ByteBuffer.allocate(bufferSize);

            boolean isFirst = true;
            while (audioThreadRunning) {
                if (recording) {
                    if (audioFrameSize == 0) {
                        audioFrameSize = mixer.getAudioFrameSize();
                    }
                    data.clear();
                    // Reads up to bufferSize bytes; zero or negative results (error codes) are
                    // skipped.
                    int size = audioRecord.read(data.array(), 0, data.capacity());

                    if (size > 0) {
                        // 将data数据附加到lastData尾部，待会儿做分包处理
                        data.limit(size);
                        // The new bytes are appended after the leftover bytes, then flip switches
                        // the buffer to reading.
                        lastData.put(data);
                        lastData.flip();

                        byte[] frame = new byte[audioFrameSize];

                        // 固定为某个大小，不断读
                        while((lastData.limit() - lastData.position()) > audioFrameSize) {
                            // Frames are sent while strictly more than one frame remains: with
                            // frame size 4096 and 10000 bytes, two are sent and 1808 carried; with
                            // exactly 8192 bytes, one is sent and 4096 carried.
                            lastData.get(frame);
                            // The first frame of this thread's life is replaced by a zeroed array,
                            // so it is sent as silence.
                            if (isFirst) {
                                frame = new byte[audioFrameSize];
                                isFirst = false;
                            }
                                // Guards against release having cleared the mixer while this
                                // thread still runs.
                                if (mixer != null) {
                                    mixer.putAudio(frame,audioFrameSize);
                                }

                        }
                        // 将frame剩余的数据重新放进lastData里面
                        byte[] remain = new byte[lastData.limit() - lastData.position()];
                        // Compacts the buffer: leftover bytes move to its start for the next read
                        // to append to.
                        lastData.get(remain);
                        lastData.clear();
                        lastData.put(remain);
                    }
                }
            }

            // Runs once release has cleared audioThreadRunning, stopping and freeing the
            // microphone.
            if (audioRecord != null) {
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
            }
        }
    }
}
