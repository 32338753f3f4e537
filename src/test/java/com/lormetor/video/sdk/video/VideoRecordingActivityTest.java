package com.lormetor.video.sdk.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.AudioRecord;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.faceunity.wrapper.faceunity;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.sdk.video.recorder.widgets.RecorderButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Config(shadows = VideoRecordingActivityTest.Microphone.class)
public class VideoRecordingActivityTest extends AppTest {

    /**
     * The microphone: hands its samples as they come. Robolectric's own gives a minimum buffer
     * of 22050 bytes for 16-bit stereo, no whole number of frames, which AudioRecord refuses.
     */
    @Implements(AudioRecord.class)
    public static class Microphone {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRate, int channels, int format) {
            return sampleRate / 10 * channels * 2;
        }

        @Implementation
        protected int native_start(int syncEvent, int sessionId) {
            return 0;
        }

        @Implementation
        protected int native_read_in_byte_array(byte[] audio, int offset, int size, boolean blocking) throws InterruptedException {
            Thread.sleep(size * 1000L / (44100 * 4));
            return size;
        }
    }

    private VideoRecordingActivity.GLRenderer renderer;
    private Camera camera;
    private byte frames;

    // Two segments recorded while a face is in view are merged into one video with the frames of both.
    @Test
    public void twoSegmentsMergeIntoOneVideo() throws Exception {
        // a phone's two cameras: id 0 the back one, id 1 the front one the recorder opens first
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        faceunity.faceInView(1);
        try (ActivityController<VideoRecordingActivity> controller = Robolectric.buildActivity(VideoRecordingActivity.class).setup()) {
            VideoRecordingActivity activity = controller.get();
            // the GL thread's part: Robolectric runs none
            renderer = ReflectionHelpers.getField(activity, "glRenderer");
            renderer.onSurfaceCreated(null, null);
            renderer.onSurfaceChanged(null, 720, 1280);
            shadowOf(Looper.getMainLooper()).idle();
            camera = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "recorderManager"), "camera");
            frame();

            RecorderButton button = (RecorderButton) activity.findViewById(R.id.recorder_btn);
            recordSegment(button);
            recordSegment(button);
            // a segment's cover is made from its first frame on a thread of its own
            String first = button.getRecordConfig().get(0).path;
            assertTrue(runUntil(() -> new File(first + ".jpg").length() > 0));
            activity.findViewById(R.id.recorder_share_btn).performClick();
            assertTrue(runUntil(() -> activity.findViewById(R.id.play_view).getVisibility() == View.VISIBLE));

            List<Byte> merged = new ArrayList<>();
            int audio = 0;
            long last = -1;
            String video = ReflectionHelpers.getField(activity, "recordedVideoPath");
            try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(video)))) {
                byte[] header = new byte[16];
                in.readFully(header);
                assertEquals("MMIX", new String(header, 0, 4, "US-ASCII"));
                for (int tag; (tag = in.read()) != -1; ) {
                    long time = in.readLong();
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    if (tag == 'V') {
                        assertTrue(time > last);
                        last = time;
                        merged.add(data[0]);
                    } else {
                        audio++;
                    }
                }
            }
            // frame 1 came before the first press; each segment took three
            assertEquals(Arrays.asList((byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) 6, (byte) 7), merged);
            assertTrue(audio > 0);
            assertTrue(new File(video + ".jpg").length() > 0);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** Holds the button down for three camera frames, 0.2 s apart (a segment lasts 0.5 s or more). */
    private void recordSegment(View button) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        for (int i = 0; i < 3; i++) {
            Thread.sleep(200);
            frame();
        }
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        // the button's 200 ms animation ends before the next press
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The camera hands a preview frame, each filled with its number, and the GL thread draws it. */
    private void frame() {
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] data = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(data, ++frames);
        shadowOf(camera).invokePreviewCallback(data);
        renderer.onDrawFrame(null);
    }
}
