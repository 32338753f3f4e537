/*
 * Computes a camera rotation in degrees from the display rotation and the camera's sensor
 * orientation, adding them for the front-facing camera and subtracting for any other.
 */
package com.lormetor.video.sdk.video.recorder.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.view.Surface;

public class CameraUtils {
    public static int computeCameraRotation(Activity activity, int cameraId, boolean mirror) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);

        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degree;
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 0;
                break;
            case Surface.ROTATION_90:
                degree = 90;
                break;
            case Surface.ROTATION_180:
                degree = 180;
                break;
            case Surface.ROTATION_270:
                degree = 270;
                break;
            default:
                degree = 0;
        }

        // For example, a front camera with orientation 270 on a display at ROTATION_0 gives 270,
        // and mirroring turns that into (360 - 270) % 360 = 90. A back camera with orientation 90
        // at ROTATION_90 gives (90 - 90 + 360) % 360 = 0. An unknown display rotation counts as 0.
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degree) % 360;
            if (mirror) {
                result = (360 - result) % 360;
            }
        } else {
            result = (info.orientation - degree + 360) % 360;
        }
        return result;
    }
}
