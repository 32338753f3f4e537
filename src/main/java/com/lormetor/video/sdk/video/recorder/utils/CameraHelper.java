/*
 * Tracks at most one open Camera and its id: opens it, switches to the next id, releases it, and
 * computes preview and data rotations for that id through CameraUtils. Static helpers resolve work
 * directories and build picture or video file names in them. They also schedule clearing of the
 * temp directory. When external storage is mounted, files go under an app-named folder in the
 * public Pictures directory; otherwise they go under the app's data directory. The directory Files
 * are cached in static fields only while storage is mounted.
 */
package com.lormetor.video.sdk.video.recorder.utils;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.utils.MyHandlerThread;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CameraHelper {
    private Camera camera;

    public static final String TAG = "!!!" + CameraHelper.class.getName();

    /**
     * Starts at the value of CAMERA_FACING_FRONT, and isFrontCamera compares the current id
     * against that same value.
     */
    private int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;

    private int previewRotation = 0;

    public Camera openCurrentCamera() {
        return openCamera(cameraId);
    }

    public Camera getCamera() {
        return camera;
    }

    public boolean hasCamera() {
        return camera != null;
    }

    /**
     * Reuses the open camera when the id matches and releases it before opening a different one.
     * cameraId is updated before opening, so after a failure it still holds the requested id while
     * the method returns null.
     */
    public Camera openCamera(int cameraId) {
        if (camera != null && cameraId == this.cameraId) {
            return camera;
        }

        if (camera != null) {
            releaseCamera();
        }

        this.cameraId = cameraId;

        try {
            camera = Camera.open(cameraId);
        } catch (Exception e) {
            return null;
        }

        return camera;
    }

    /**
     * The field is cleared first, so hasCamera turns false and a second call does nothing.
     * Callbacks are removed before stopPreview and release so none fire on a released camera.
     */
    public void releaseCamera() {
        if (camera != null) {
            Camera c = camera;
            camera = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                MyLog.debug("release setAutoFocusMoveCallback null");
                c.setAutoFocusMoveCallback(null);
            } else {
                MyLog.debug("release autoFocus null");
                c.autoFocus(null);
            }

            c.setPreviewCallback(null);
            c.stopPreview();
            c.release();
        }
    }

    /**
     * The next id wraps around the camera count: with 2 cameras, id 1 becomes 0 and 0 becomes 1;
     * with one camera it stays 0. With no cameras the modulo throws ArithmeticException. Because
     * the camera was just released, openCamera always opens a new one.
     */
    public Camera switchCamera() {
        releaseCamera();
        int id = (cameraId + 1) % Camera.getNumberOfCameras();
        return openCamera(id);
    }

    public boolean isFrontCamera() {
        return cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    /**
     * Uses the mirrored rotation for the on-screen preview and caches it in previewRotation;
     * getDataRotation gives the unmirrored rotation for recorded data.
     */
    public int getPreviewRotation(Activity activity) {
        previewRotation = CameraUtils.computeCameraRotation(activity, cameraId, true);
        MyLog.debug("[+] 计算摄像头旋转：" + cameraId + " -> " + previewRotation);
        return previewRotation;
    }

    public int getDataRotation(Activity activity) {
        int r = CameraUtils.computeCameraRotation(activity, cameraId, false);
        MyLog.debug("[+] 计算摄像头数据旋转：" + cameraId + " -> " + r);
        return r;
    }

    /**
     * Returns the "tmp/" or "output/" folder under the root, or null only when there is no root.
     * The cached Files are used and set only while storage is mounted, so the app-data fallback is
     * rebuilt on each call. Missing directories are created with mkdirs, whose result is not
     * checked.
     */
    public static File getWorkDir(boolean temp) {
        File rootDir = getRootDir();
        if (rootDir == null) {
            return null;
        }

        File dir = null;

        boolean isMounted = isExternalStorageMounted();

        if (temp) {
            if (isMounted && tempDir != null) {
                dir = tempDir;
            } else {
                dir = new File(rootDir, "tmp/");
                if (tempDir == null && isMounted) {
                    tempDir = dir;
                }
            }
        } else {
            if (isMounted && outputDir != null) {
                dir = outputDir;
            } else {
                dir = new File(rootDir, "output/");
                if (outputDir == null && isMounted) {
                    outputDir = dir;
                }
            }
        }
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static File appPicturesDir;
    private static File tempDir;
    private static File outputDir;

    /**
     * On mounted storage, this removes any .nomedia file from the public Pictures folder and
     * creates a folder named after the app there with its own .nomedia. It caches that folder and
     * returns null only if the folder cannot be created. Otherwise it returns the "record" folder
     * under the data directory without creating it.
     */
    private static File getRootDir() {
        if (isExternalStorageMounted()) {
            if (appPicturesDir != null) {
                return appPicturesDir;
            }
            File publicRootDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File nomedia = new File(publicRootDir, ".nomedia");
            if (nomedia.exists()) {
                nomedia.delete();
            }

            File rootDir = new File(publicRootDir, App.getInstance().getString(R.string.app_name));
            if (!rootDir.exists()) {
                if (!rootDir.mkdirs()) {
                    Log.d(TAG, "failed to create directory");
                    return null;
                }
            }

            nomedia = new File(rootDir, ".nomedia");
            if (!nomedia.exists()) {
                try {
                    nomedia.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            appPicturesDir = rootDir;
            return appPicturesDir;
        } else {
            // app-private data directory
            return new File(App.getInstance().getApplicationInfo().dataDir, "record");
        }
    }

    /**
     * Builds a path but never creates the file: type 1 gives IMG_<stamp>.jpg, type 2 gives
     * VID_<stamp>.mp4, and any other type gives null. The stamp is the hash of name, so a name
     * always maps to the same file, or, without a name, the current time to the second, so two
     * calls in one second share a path.
     */
    public static File createMediaFile(int type, String name, boolean temp) {
        File dir = getWorkDir(temp);
        if (dir == null) {
            return null;
        }

        File result = null;
        String timeStamp;
        if (TextUtils.isEmpty(name)) {
            timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        } else {
            timeStamp = Utils.hashString(name, "MD5");
        }
        if (type == 1) { // picture
            result = new File(dir, "IMG_" + timeStamp + ".jpg");
        } else if (type == 2) { // video
            result = new File(dir, "VID_" + timeStamp + ".mp4");
        }

        return result;
    }

    /**
     * Runs clearTempFiles on MyHandlerThread after 500 ms.
     */
    public static void scheduleTempCleanup() {
        MyHandlerThread.postDelayed(() -> clearTempFiles(), 500L);
    }

    /**
     * Only IOException is caught; an IllegalArgumentException from deleteContents, for a missing
     * temp folder, propagates.
     */
    static void clearTempFiles() {
        try {
            File dir = getWorkDir(true);
            if (dir != null) {
                FileUtils.deleteContents(dir);
                MyLog.debug("清理temp缓存文件 成功");
            } else {
                MyLog.debug("清理temp缓存文件 未找到文件");
            }
        } catch (IOException e) {
            MyLog.info("清理temp缓存文件 失败");
        }
    }

    /**
     * A read-only mount does not equal MEDIA_MOUNTED, so it counts as not mounted.
     */
    private static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equalsIgnoreCase(Environment.MEDIA_MOUNTED);
    }
}
