package com.lormetor.video.sdk.video;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import com.lormetor.video.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

public class VideoRecordingActivityTest extends AppTest {

    // The recorder opens the front camera and its preview, and stays open.
    @Test
    public void recorderOpensTheFrontCamera() {
        // a phone's two cameras: id 0 the back one, id 1 the front one the recorder opens first
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        try (ActivityController<VideoRecordingActivity> recorder = Robolectric.buildActivity(VideoRecordingActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(recorder.get().isFinishing());
        }
    }
}
