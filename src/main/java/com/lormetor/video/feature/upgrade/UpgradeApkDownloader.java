/*
 * Downloads the APK described by an UpgradeInfo and passes it to the installer. startDownload
 * stops with an error dialog when storage is not writable. Otherwise it builds a DownloadManager
 * for the target file with the md5, a ContinueRequestStrategy and this object as status listener,
 * plus a notification intent that reopens CoreActivity. Completion installs the file; errors
 * become toasts.
 */
package com.lormetor.video.feature.upgrade;

import android.content.Context;
import android.content.Intent;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.utils.SdCardUtils;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.utils.download.ContinueRequestStrategy;
import com.lormetor.video.utils.download.DownloadManager;
import com.lormetor.video.widget.CustomDialogBuilder;

import java.io.File;

public class UpgradeApkDownloader implements DownloadManager.DownloadStatusListener {

    private UpgradeInfo info;

    public UpgradeApkDownloader(UpgradeInfo info) {
        this.info = info;
    }

    public void startDownload(Context context) {
        if (!SdCardUtils.isWritable()) {
            new CustomDialogBuilder(context)
                    .setTitle(R.string.download_error)
                    .setMessage(R.string.download_error_not_writeable)
                    .show();
            return;
        }


        // Name and path both come from UpgradeInfo, so onDownloadComplete installs the file
        // written here.
        String apkFileSimpleName = info.getDownloadTargetFileSimpleName();
        File downloadFile = info.getDownloadTargetFile();
        DownloadManager downloadManager = new DownloadManager(
                context,
                apkFileSimpleName,
                downloadFile,
                info.downloadUrl,
                info.md5,
                new ContinueRequestStrategy(),
                this);

        Intent coreIntent = buildCoreIntent(context);
        downloadManager.setNotificationIntent(coreIntent);

        downloadManager.start();
    }


    /**
     * CLEAR_TOP with SINGLE_TOP reuses an existing CoreActivity rather than stacking another;
     * NEW_TASK lets it start from outside an activity, such as a notification.
     */
    private static Intent buildCoreIntent(Context context) {
        Intent intent = new Intent(context, CoreActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    @Override
    public void onDownloadStart() {
    }

    @Override
    public void onDownloadComplete() {
        // Uses the application context because the context given to startDownload may be gone by
        // the time the download ends.
        Utils.installApk(App.getInstance(), info.getDownloadTargetFile());
    }

    @Override
    public void onDownloadError(int error) {
        // Codes 1 and 5 give the save-file message, 2 and 3 the connection message, 7 the
        // validation message; any other code, e.g. 4, gives the generic one.
        int errorStrResId;
        switch (error) {
            case 1:
            case 5:
                errorStrResId = R.string.download_error_savefile;
                break;
            case 2:
            case 3:
                errorStrResId = R.string.download_error_connection;
                break;
            case 7:
                errorStrResId = R.string.download_error_validatefile;
                break;
            default:
                errorStrResId = R.string.download_error;
        }

        ToastUtils.showToast(App.getInstance(), errorStrResId);
    }
}
