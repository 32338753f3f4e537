/*
 * Manages the account avatar through three flows: loading it into memory, choosing a new one, and
 * drawing it. fetchAvatarSync compares account.avatar with the URL stored under
 * "last_download_avatar_url" in Prefs, then reuses the in-memory bitmap, loads the cached WebP
 * named by the URL's MD5, or downloads and re-caches it. Choosing runs showAvatarPicker, then the
 * cropper, then onCropResult, then onPicChosen2, which compresses and uploads on a new thread and
 * reports through Callback. showAvatar draws into an ImageView and shares the static
 * localAvatarPath with clearAvatarCache, which resets it.
 */
package com.lormetor.video.feature.account.avatar;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.ImageLoaderHandler;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.facetime.sdk.CallManager;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.utils.FileUtils;
import com.lormetor.video.utils.GraphicsUtils;
import com.lormetor.video.utils.MD5Utils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.NetUtils;
import com.lormetor.video.utils.PathUtils;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.utils.crop.PhotoCropper;
import com.lormetor.video.utils.s3.S3UpLoader;
import com.lormetor.video.utils.s3.S3UploadListener;
import com.lormetor.video.widget.CustomDialogBuilder;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class AvatarUtils {

    static final String logTag = "Meshing."
            + AvatarUtils.class.getSimpleName();

    /**
     * Absolute path of the last local file that showAvatar displayed. It is reused when no cache
     * file is passed and is cleared only by clearAvatarCache.
     */
    private static String localAvatarPath;

    /**
     * Blocks the calling thread while Glide loads. Returns false only for an invalid account or an
     * empty avatar URL; every other path returns true, including a failed download or a caught
     * exception, so true does not guarantee a valid bitmap.
     */
    public static boolean fetchAvatarSync(final Account account) {
        try {
            Context context = App.getInstance();

            if (!account.isValid()) {
                MyLog.info(logTag, "loadAvatar(), !isValid()");
                return false;
            }
            String targetAvatarUrl = account.avatar;
            MyLog.info(logTag, "loadAvatar(), url = " + targetAvatarUrl);
            if (TextUtils.isEmpty(targetAvatarUrl)) {
                return false;
            }
            File avatarFile = getAvatarFile(targetAvatarUrl);

            // A changed URL deletes the cache file named for the new URL and drops the bitmap, so
            // the server branch below runs. An unchanged URL with a valid bitmap returns early;
            // otherwise the file cache is tried first.
            if (isAvatarChanged(context, account)) {
                FileUtils.deleteFile(avatarFile);
                account.avatarBitmap = null;
            } else if (account.isAvatarBitmapValid()) {
                MyLog.info(logTag, "loadAvatar(),　isAvatarUrlValid  直接返回内存图片");
                return true;
            } else {
                loadAvatarFromFile(context, account, avatarFile);
            }

            // Reached after the changed branch or a failed file load. Saving afterwards records
            // the URL, so the next call sees it as unchanged.
            if (!account.isAvatarBitmapValid()) {
                loadAvatarFromServer2(context, account);
                saveAvatarFile(context, account);
            }

        } catch (Exception e) {
            MyLog.error(logTag, "fetchAvatarSync failed.", e);
        }
        return true;
    }

    /**
     * The stored URL defaults to "", so on first use any non-empty avatar URL counts as changed.
     */
    private static boolean isAvatarChanged(Context context, Account account) {
        String targetAvatarUrl = account.avatar;
        String existingAvatarUrl = Prefs.getString(
                "last_download_avatar_url", "");
        boolean isAvatarChanged = !existingAvatarUrl.equals(targetAvatarUrl);
        MyLog.info(logTag, "loadAvatar(), existingAvatar = "
                + existingAvatarUrl + ", isAvatarChanged = " + isAvatarChanged);

        return isAvatarChanged;
    }

    /**
     * Integer.MIN_VALUE for both sizes asks Glide for the original image size. On failure the
     * bitmap is reset to null so fetchAvatarSync falls through to the server load.
     */
    private static void loadAvatarFromFile(Context context, Account account,
            File avatarFile) {
        try {
            account.avatarBitmap = (Bitmap) Glide.with(context).load(avatarFile)
                    .asBitmap()
                    .centerCrop()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
            MyLog.error(logTag, "loadFromFile(), isValidBitmap : "
                    + GraphicsUtils.isBitmapValid(account.avatarBitmap));
        } catch (Exception e) {
            account.avatarBitmap = null;
            MyLog.info(logTag,
                    "loadFromFile(),　Glide fail(), avatarFile exist? "
                            + avatarFile.exists());
        }

    }

    /**
     * Same Glide request but from the URL. On failure the exception is only logged and
     * avatarBitmap keeps its previous value.
     */
    private static void loadAvatarFromServer2(Context context, Account account) {
        String targetAvatarUrl = account.avatar;
        try {
            account.avatarBitmap = (Bitmap) Glide.with(context).load(targetAvatarUrl)
                    .asBitmap()
                    .centerCrop()
                    .dontTransform()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();

            MyLog.error(
                    logTag,
                    "loadAvatarFromServer(), targetUrl = " + targetAvatarUrl
                            + ", isValidBitmap = "
                            + GraphicsUtils.isBitmapValid(account.avatarBitmap));
        } catch (Exception e) {
            MyLog.info(logTag, "loadAvatarFromServer(),　targetUrl = "
                    + targetAvatarUrl, e);
        }
    }

    /**
     * Deletes any existing file first, then writes the current bitmap as WebP and stores the URL
     * in Prefs under the key that isAvatarChanged reads.
     */
    private static void saveAvatarFile(Context context, Account account) {
        String targetAvatarUrl = account.avatar;

        File avatarFile = getAvatarFile(targetAvatarUrl);
        FileUtils.deleteFile(avatarFile);

        GraphicsUtils.save(account.avatarBitmap, avatarFile,
                Bitmap.CompressFormat.WEBP);
        Prefs.putString("last_download_avatar_url", targetAvatarUrl);
        MyLog.warn(logTag,
                "saveFile() to " + avatarFile.getAbsolutePath() + ", Url = "
                        + targetAvatarUrl);
    }

    /**
     * Removes both Prefs keys, the whole avatar directory and the last displayed local file.
     * Clearing localAvatarPath stops showAvatar from falling back to that file.
     */
    public static void clearAvatarCache() {
        Prefs.remove("last_upload_avatar_url");
        Prefs.remove("last_download_avatar_url");
        FileUtils.deleteFile(getAvatarDir());
        FileUtils.deleteFile(localAvatarPath);
        localAvatarPath = null;
    }

    private static File getAvatarDir() {
        return new File(PathUtils.getExternalAppFilesDir(), "avatar");
    }

    /**
     * Creates the directory on demand and ignores the result of mkdirs. The same URL always maps
     * to the same "<md5>.webp" file, which is why a changed URL is detected through Prefs rather
     * than the file name.
     */
    private static File getAvatarFile(String targetAvatarUrl) {
        File avatarDir = getAvatarDir();
        if (!avatarDir.exists()) {
            avatarDir.mkdirs();
        }
        return new File(avatarDir, MD5Utils.md5(targetAvatarUrl) + ".webp");
    }

    /**
     * Supplies the cropper and activity to the picker and result handler. onPicked fires before
     * the upload thread starts, and onUploaded or onUploadFailed fire from the S3UploadListener
     * callbacks.
     */
    public interface Callback {

        PhotoCropper getCropper();

        void onPicked();

        void onUploaded(final File file, final String url);

        void onUploadFailed();

        Activity getActivity2();
    }

    /**
     * Carries an avatar URL; the empty constructor leaves it null.
     */
    public static class AvatarEvent {

        public String avatarUrl;

        public AvatarEvent() {
        }

        public AvatarEvent(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }
    }

    /**
     * The actions array maps the clicked row index to an action code: 0 opens the gallery and 1
     * opens the camera. Both hand the cropper the same fixed in-process file path as output.
     */
    public static void showAvatarPicker(final Callback callback) {
        CustomDialogBuilder builder = new CustomDialogBuilder(
                callback.getActivity2());
        builder.setTitle(R.string.user_info_edit_avatar);

        final int[] actions = new int[] {
                0, 1
        };
        List<Integer> labels = Arrays.asList(R.string.avatar_from_gallery,
                R.string.avatar_from_Camera);

        builder.setItems(callback.getActivity2(), labels, null,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        int n = actions[which];

                        switch (n) {
                            case 0:
                                callback.getCropper().getByAlbum(
                                        callback.getActivity2(),
                                        getAvatarInProcessFile()
                                                .getAbsolutePath());

                                break;

                            case 1:
                                // CallManager.postStopCamera is called before the cropper's camera
                                // capture is launched.
                                CallManager.getInstance();
                                CallManager.postStopCamera();
                                callback.getCropper().getByCamera(
                                        callback.getActivity2(),
                                        getAvatarInProcessFile()
                                                .getAbsolutePath());

                                break;
                        }

                    }
                });

        builder.show();

    }

    /**
     * A single fixed file in the external cache, so each new pick reuses the same path.
     */
    private static File getAvatarInProcessFile() {
        return new File(PathUtils.getExternalAppCacheDir(),
                "avatar_in_process.jpg");
    }

    /**
     * The cropper returns a status code. 0 means a cropped image whose path arrives in the "path"
     * extra of data and is uploaded; 4, 5 and 1 show a toast. All four count as handled, while 6
     * and any unlisted code return false so the caller can treat the result as not its own.
     */
    public static boolean onCropResult(final Callback callback,
            final int requestCode,
            final int resultCode, final Intent data) {

        boolean handled = false;
        switch (callback.getCropper().handleActivityResult(
                callback.getActivity2(),
                requestCode,
                resultCode, data,
                390,
                390,
                390)) {

            case 0:
                handled = true;
                MyLog.warn(logTag, "onActivityResult get cropped img ");
                String path = data.getStringExtra("path");
                onPicChosen2(callback, path);
                break;

            case 4:
                handled = true;
                ToastUtils.showToast(callback.getActivity2(),
                        R.string.avatar_size_too_small_toast);

                break;
            case 5:
                handled = true;
                ToastUtils.showToast(callback.getActivity2(),
                        R.string.avatar_should_be_square);
                break;
            case 6:
                handled = false;
                break;
            case 1:
                handled = true;
                ToastUtils.showToast(callback.getActivity2(),
                        R.string.global_operation_fail);

                break;
        }

        return handled;

    }

    /**
     * Without a network, nothing happens and no callback fires. Otherwise onPicked runs on the
     * calling thread, and compression and upload run on a new thread.
     */
    public static void onPicChosen2(final Callback callback,
            final String path) {

        if (NetUtils.isNetworkAvailable()) {
            final File picked = new File(path);
            MyLog.verbose(logTag, "onPicChosen(), file = " + picked);
            callback.onPicked();

            new Thread(new Runnable() {
                @Override
                public void run() {

                    // The file name carries Utils.now() so each attempt gets its own file. If WebP
                    // compression fails, the picked file is uploaded unchanged.
                    File upload = new File(PathUtils.getExternalAppCacheDir(),
                            "avatar_in_process" + Utils.now() + ".webp");

                    if (!GraphicsUtils.compressAsWebP(picked.getAbsolutePath(),
                            upload.getAbsolutePath())) {
                        upload = picked;
                    }

                    // A final copy is needed because the listener below captures it, while upload
                    // itself may be reassigned above.
                    final File uploadFile = upload;

                    S3UpLoader.upload(upload, S3UpLoader.FileType.AVATAR, new S3UploadListener() {

                        @Override
                        public void onStart() {
                            MyLog.error(logTag, "onUploadStart");
                        }

                        @Override
                        public void onProgress(final float percent) {
                            MyLog.verbose(logTag, "onUploading，percent　= "
                                    + percent);
                        }

                        @Override
                        public void onSuccess(final String url) {
                            MyLog.error(logTag, "onUploadSuccess， url = " + url);
                            callback.onUploaded(uploadFile, url);
                        }

                        @Override
                        public void onFailure() {
                            // Logs the originally picked path, which may differ from the
                            // compressed file that was uploaded.
                            MyLog.error(logTag, "onUploadFailed， file = "
                                    + picked.getPath());
                            callback.onUploadFailed();
                        }
                    });
                }

            }).start();
        }

    }

    /**
     * The overloads funnel into the full version: an empty cache path becomes "", then a blank
     * string becomes a null file, and the default placeholder is ic_default_avatar_me.
     */
    public static void showAvatar(Context context, ImageView imageView,
            boolean gif) {
        showAvatar(context, imageView, gif, "");
    }

    public static void showAvatar(Context context, ImageView imageView,
            boolean gif, String avatarCacheFile) {
        showAvatar(context, imageView, gif, avatarCacheFile, null);
    }

    public static void showAvatar(Context context, ImageView imageView,
            boolean gif,
            String avatarCacheFile, RequestListener requestListener) {
        showAvatar(context, imageView, gif, Utils.isBlank(avatarCacheFile) ? null : new File(
                avatarCacheFile), requestListener);
    }

    public static void showAvatar(Context context, ImageView imageView,
            boolean gif,
            File avatarCacheFile, RequestListener requestListener) {
        showAvatar(context, imageView, gif, avatarCacheFile, requestListener,
                R.drawable.ic_default_avatar_me);
    }

    /**
     * Source order is the passed cache file if it is an existing regular file, then the remembered
     * localAvatarPath, then the account's remote avatar.
     */
    public static void showAvatar(Context context, ImageView imageView,
            boolean gif,
            File avatarCacheFile, RequestListener requestListener,
            int placeHolderResId) {
        boolean local = false;
        if (avatarCacheFile != null && avatarCacheFile.exists()
                && avatarCacheFile.isFile()) {
            local = true;
        }
        if (!local && !Utils.isBlank(localAvatarPath)) {
            File infile = new File(localAvatarPath);
            if (infile.exists() && infile.isFile()) {
                avatarCacheFile = infile;
                local = true;
                MyLog.warn("updateAvatarView use localfile:" + localAvatarPath);
            }
        }
        // Local files skip Glide's disk cache because the file itself is the source. The path is
        // then remembered and the remote avatar is preloaded through ImageLoaderHandler.
        if (local) {
            if (gif) {
                Glide.with(context).load(avatarCacheFile).asGif().dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.NONE).listener(requestListener)
                        .into(imageView);
            } else {
                Glide.with(context).load(avatarCacheFile).asBitmap().centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.NONE).listener(requestListener)
                        .into(imageView);
            }
            localAvatarPath = avatarCacheFile.getAbsolutePath();
            ImageLoaderHandler.getInstance().preloadCardImage2(context,
                    Account.get().getAvatar());

        } else if (Account.get().hasGifAvatar()) {
            if (gif) {
                Glide.with(context).load(Account.get().getAvatar()).asGif().dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeHolderResId)
                        .error(placeHolderResId).listener(requestListener).into(imageView);
            } else {
                Glide.with(context).load(Account.get().getAvatar()).asBitmap().centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeHolderResId)
                        .error(placeHolderResId).listener(requestListener).into(imageView);
            }
        } else {
            // A non-GIF remote avatar ignores the gif flag and lets Glide choose the decoding.
            Glide.with(context).load(Account.get().getAvatar()).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeHolderResId)
                    .error(placeHolderResId).listener(requestListener).into(imageView);
        }
    }

    public static boolean enabled = true;

}
