/*
 * Obtains a square photo by album pick or camera capture, then sends it through a cropper and
 * checks the cropped file. getByAlbum or getByCamera must be called first: they store the output
 * path that cropImage and the 804 branch of handleActivityResult read, and they clear old files.
 * The hosting activity passes each result to handleActivityResult, which turns 801, 802 and 803
 * into a crop request and 804 into a size check of the file written at path. Camera shots go
 * through the shared TEMP_PATH file.
 */
package com.lormetor.video.utils.crop;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.lormetor.video.App;
import com.lormetor.video.utils.FileUtils;
import com.lormetor.video.utils.IOUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.PathUtils;
import com.lormetor.video.utils.Utils;

import java.io.File;
import java.io.InputStream;

// Request codes: 801 album, 802 camera, 803 crop from temp file, 804 crop result
public class PhotoCropper {
	private static final String LOG_TAG = "Meshing." + PhotoCropper.class.getSimpleName();
	/**
	 * Fixed camera capture target in the app's external cache; it is static, so a new capture
	 * overwrites the previous one.
	 */
	private static final String TEMP_PATH = new File(PathUtils.getExternalAppCacheDir(), "avatar_temp.jpg").getAbsolutePath();
	/**
	 * Destination of the cropped image; null until getByAlbum or getByCamera runs, and while null
	 * cropImage returns 1.
	 */
	private String              path;

	public void getByAlbum(Activity activity, String path) {
		this.path = path;
		// Deletes any old output so a later 804 check cannot pass on a leftover file.
		prepareFile(path);
		MyLog.error(LOG_TAG, "getByAlbum, path = " + this.path + ", TEMP_PATH = " + TEMP_PATH);
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		Utils.startActivityForResultSafely(activity, intent, 801);
	}

	public void getByCamera(Activity activity, String path) {
		this.path = path;
		// Clears the old capture so the camera writes a fresh TEMP_PATH.
		deleteTempFile();
		prepareFile(path);
		MyLog.error(LOG_TAG, "getByCamera, path = " + this.path + ", TEMP_PATH = " + TEMP_PATH);
		// With no mounted external storage nothing is launched, so no result comes back.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			boolean hasFrontCamera = hasFrontCamera();
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileToUri(activity, new File(TEMP_PATH)));
			intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
			if (hasFrontCamera) {
				// Requests the front-facing lens (1) from the camera app; added only when the
				// device has such a camera.
				intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
			}
			Utils.startActivityForResultSafely(activity, intent, 802);
		}
	}

	private void deleteTempFile() {
		prepareFile(TEMP_PATH);
	}

	/**
	 * Creates missing parent directories and removes any existing file, leaving the location empty
	 * for the next writer.
	 */
	private void prepareFile(String path) {
		File file = new File(path);
		if (!file.getParentFile().exists()) {
			file.getParentFile().mkdirs();
		}
		if (file.exists()) {
			FileUtils.deleteFile(file);
		}
	}

	/**
	 * 
	 * @param activity
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @param w
	 * @param h
	 * @param minSourceW
	 * @return 0:成功,1:系统错误,2:crop中,3:取消,4:图片过小,5:不是正方形,6:未知错
	 */
	public int handleActivityResult(final Activity activity, int requestCode, int resultCode, Intent data, int w, int h, int minSourceW) {
		MyLog.error(LOG_TAG, "onActivityResult, requestCode = " + requestCode + ", resultCode = " + resultCode + ", data = " + data);
		// Any non-OK result, including the user backing out, maps to 3 before the request code is
		// looked at.
		if (resultCode != Activity.RESULT_OK) {
			return 3;
		}
		int result;
		Uri uri;
		switch (requestCode) {
		case 801:
			// Album picks arrive as content URIs and are converted to a file URI when possible
			// before cropping.
			uri = resolveFileUri(activity, data.getData());
			result = cropImage(activity, uri, w, h, 1, 1, minSourceW);
			break;
		case 802:
			uri = fileToUri(activity, new File(TEMP_PATH));
			result = cropImage(activity, uri, w, h, 1, 1, minSourceW);
			break;
		// 803 crops the camera capture again, the same way as 802.
		case 803:
			uri = fileToUri(activity, new File(TEMP_PATH));
			result = cropImage(activity, uri, w, h, 1, 1, minSourceW);
			break;
		case 804:
			if (path != null) {
				// Hands the output path back to the caller through the result intent.
				data.putExtra("path", path);
				// For example, with minSourceW 300 a 500x500 file gives 0, 500x480 gives 5 and
				// 200x200 gives 4.
				result = checkResultSize(new File(path), minSourceW);
			} else {
				result = 1;
			}
			break;
		default:
			result = 6;
		}
		return result;
	}

	private static Uri fileToUri(Context context, File file) {
		return Uri.fromFile(file);
	}

	public int cropImage(Activity activity, Uri uri, int w, int h, int aspectX, int aspectY, int minSourceW) {
		// Stays 1 when uri is null or path was never set.
		int result = 1;
		MyLog.error(LOG_TAG, "crop, uri = " + uri + ", w = " + w + ", h = " + h + ", aspectX = " + aspectX + ", aspectY = " + aspectY);
		if (uri != null && !TextUtils.isEmpty(path)) {
			// Sources smaller than minSourceW on either side are rejected with 4 before any
			// cropper is launched.
			if (!checkSourceSize(uri, minSourceW)) {
				result = 4;
			} else {
				// Both zero means unspecified, so a 480x480 output is used; a single zero is
				// passed through unchanged.
				if (w == 0 && h == 0) {
					w = 480;
					h = 480;
				}
				if (aspectX == 0 && aspectY == 0) {
					aspectX = 1;
					aspectY = 1;
				}

				Intent intent;
				boolean canCrop = CropImageActivity.useInternalCropper();
				if (canCrop) {
					intent = new Intent(activity, CropImageActivity.class);
				} else {
					intent = new Intent("com.android.camera.action.CROP");
				}
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", aspectX);
				intent.putExtra("aspectY", aspectY);
				intent.putExtra("outputX", w);
				intent.putExtra("outputY", h);
				// The cropper writes to path, which the 804 branch reads afterwards.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, fileToUri(activity, new File(path)));
				intent.putExtra("as_png", false);
				intent.putExtra("outputFormat", "JPEG");
				intent.putExtra("noFaceDetection", true);
				// The image comes back as the file at path rather than inside the intent.
				intent.putExtra("return-data", false);

				// Fall back to the built-in cropper when no system cropper can handle the intent
				if (!canCrop && !Utils.canResolveIntent(activity, intent)) {
					intent.setClass(activity, CropImageActivity.class);
					intent.setAction(null);
				}
				// The 804 result is later routed back through handleActivityResult; 2 tells the
				// caller the crop is in progress.
				activity.startActivityForResult(intent, 804);
				result = 2;
			}
		}
		return result;
	}

	/**
	 * Reads only the image bounds through inJustDecodeBounds, so no pixels are allocated; if
	 * opening or decoding throws, the check passes with true.
	 */
	private boolean checkSourceSize(Uri uri, int minSourceW) {
		boolean result = true;
		InputStream inputStream = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			inputStream = App.getInstance().getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(inputStream, null, options);
			MyLog.warn(LOG_TAG, "checkSourceSize: w " + options.outWidth + ", h = " + options.outHeight);
			result = options.outWidth >= minSourceW && options.outHeight >= minSourceW;
		} catch (Exception e) {
		} finally {
			IOUtils.closeQuietly(inputStream);
		}
		return result;
	}

	/**
	 * Returns 1 when the file is missing, 4 if either side is below minSourceW, 5 if not square,
	 * else 0.
	 */
	private int checkResultSize(File file, int minSourceW) {
		int result = 1;
		if (file != null && file.exists()) {
			InputStream inputStream = null;
			try {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeFile(file.getAbsolutePath(), options);
				int w = options.outWidth;
				int h = options.outHeight;
				MyLog.warn(LOG_TAG, "checkResultSize: w " + w + ", h = " + h);
				if (w < minSourceW || h < minSourceW) {
					result = 4;
				} else if (w != h) {
					result = 5;
				} else {
					result = 0;
				}
			} catch (Exception e) {
			} finally {
				IOUtils.closeQuietly(inputStream);
			}
		}
		return result;
	}

	/**
	 * content uri解析成file uri
	 * 
	 * @param activity
	 * @param uri
	 * @return 解析后的uri如果不是以"file://"为前缀的,那么有可能选择的的图片文件并不存在
	 */
	@TargetApi(19)
	public Uri resolveFileUri(Activity activity, Uri uri) {
		// Below API 19 the URI is returned unchanged.
		if (Build.VERSION.SDK_INT >= 19) {
			String filePath = null;
			try {
				if (DocumentsContract.isDocumentUri(activity, uri)) {
					String wholeID = DocumentsContract.getDocumentId(uri);
					// Document ids have the form type:id, so "image:42" gives 42, which is then
					// looked up as a MediaStore row id.
					String id = wholeID.split(":")[1];
					String[] column = { MediaStore.Images.Media.DATA };
					String sel = MediaStore.Images.Media._ID + "=?";
					Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[] { id }, null);
					int columnIndex = cursor.getColumnIndex(column[0]);
					if (cursor.moveToFirst()) {
						filePath = cursor.getString(columnIndex);
					}
					cursor.close();
				} else {
					String[] projection = { MediaStore.Images.Media.DATA };
					Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null);
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					cursor.moveToFirst();
					filePath = cursor.getString(column_index);
					cursor.close();
				}
				// Any failure on the way, such as a missing row leaving filePath null, is caught
				// below and the incoming uri is returned.
				uri = fileToUri(activity, new File(filePath));
			} catch (Throwable e) {
				MyLog.error(LOG_TAG, "Failed to deal uri, uri = " + uri, e);
			}
		}
		return uri;
	}

	private static boolean hasCameraFacing(int facing) {
		boolean hasFacing = false;
		// Camera.getNumberOfCameras and getCameraInfo exist from API 9; older devices report no
		// match.
		if (getSdkVersion() >= 9) {
			int cameraCount = Camera.getNumberOfCameras();
			Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
			for (int i = 0; i < cameraCount; i++) {
				Camera.getCameraInfo(i, cameraInfo);
				if (facing == cameraInfo.facing) {
					hasFacing = true;
					break;
				}
			}
		}
		return hasFacing;
	}

	public static boolean hasFrontCamera() {
		// Same value as Camera.CameraInfo.CAMERA_FACING_FRONT.
		final int CAMERA_FACING_FRONT = 1;
		return hasCameraFacing(CAMERA_FACING_FRONT);
	}

	public static int getSdkVersion() {
		return android.os.Build.VERSION.SDK_INT;
	}

}
