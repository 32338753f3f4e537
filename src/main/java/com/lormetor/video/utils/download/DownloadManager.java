package com.lormetor.video.utils.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import com.lormetor.video.utils.IOUtils;
import com.lormetor.video.utils.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url into a file on a thread of its own, with a progress notification. The bytes go
 * to "<file>.part" first; the file appears only once the download is complete and its md5 checks.
 * Listener calls arrive on the main thread.
 */
public class DownloadManager {

    public static final int ERROR_CREATE_FILE = 1;
    public static final int ERROR_CONNECT = 2;
    public static final int ERROR_HTTP_STATUS = 3;
    public static final int ERROR_WRITE_FILE = 5;
    public static final int ERROR_VALIDATE = 7;

    private static final String TAG = "Meshing.DownloadManager";

    public interface DownloadStatusListener {
        void onDownloadStart();

        void onDownloadComplete();

        void onDownloadError(int error);
    }

    private final Context context;
    private final String fileName;
    private final File target;
    private final String url;
    private final String md5;
    private final ContinueRequestStrategy strategy;
    private final DownloadStatusListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int notificationId;
    private PendingIntent notificationIntent;

    public DownloadManager(Context context, String fileName, File target, String url, String md5,
                           ContinueRequestStrategy strategy, DownloadStatusListener listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.fileName = fileName;
        this.target = target;
        this.url = url;
        this.md5 = md5;
        this.strategy = strategy;
        this.listener = listener;
        this.notificationId = url.hashCode();
    }

    /**
     * The activity that tapping the download notification opens.
     */
    public void setNotificationIntent(Intent intent) {
        notificationIntent = PendingIntent.getActivity(context, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void start() {
        new Thread(this::download, TAG).start();
    }

    private void download() {
        notifyListener(() -> listener.onDownloadStart());
        File partFile = new File(target.getPath() + ".part");
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            finish(ERROR_CREATE_FILE);
            return;
        }
        HttpURLConnection connection;
        long offset = 0;
        int status;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (strategy != null) {
                offset = strategy.prepare(connection, partFile);
            }
            status = connection.getResponseCode();
        } catch (IOException e) {
            MyLog.info(TAG, "connect failed, url = " + url, e);
            finish(ERROR_CONNECT);
            return;
        }
        // A server that ignores the range sends the whole file again (200), so it is written anew.
        boolean append = offset > 0 && status == HttpURLConnection.HTTP_PARTIAL;
        if (status != HttpURLConnection.HTTP_OK && !append) {
            connection.disconnect();
            finish(ERROR_HTTP_STATUS);
            return;
        }
        long total = connection.getContentLength() < 0 ? -1 : connection.getContentLength() + (append ? offset : 0);
        long done = append ? offset : 0;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = connection.getInputStream();
            try {
                out = new FileOutputStream(partFile, append);
            } catch (IOException e) {
                finish(ERROR_CREATE_FILE);
                return;
            }
            byte[] buffer = new byte[8192];
            int read;
            int lastPercent = -1;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    showProgress(percent, total <= 0);
                }
            }
        } catch (IOException e) {
            MyLog.info(TAG, "download failed, url = " + url, e);
            finish(ERROR_WRITE_FILE);
            return;
        } finally {
            IOUtils.closeQuietly(out);
            IOUtils.closeQuietly(in);
            connection.disconnect();
        }
        if (!DownloadUtils.verifyMd5(partFile, md5)) {
            partFile.delete();
            finish(ERROR_VALIDATE);
            return;
        }
        target.delete();
        if (!partFile.renameTo(target)) {
            finish(ERROR_WRITE_FILE);
            return;
        }
        finish(0);
    }

    private void showProgress(int percent, boolean indeterminate) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(fileName)
                .setOngoing(true)
                .setProgress(100, percent, indeterminate);
        if (notificationIntent != null) {
            builder.setContentIntent(notificationIntent);
        }
        manager.notify(notificationId, builder.build());
    }

    /**
     * error 0 means success.
     */
    private void finish(final int error) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(notificationId);
        }
        notifyListener(() -> {
            if (error == 0) {
                listener.onDownloadComplete();
            } else {
                listener.onDownloadError(error);
            }
        });
    }

    private void notifyListener(Runnable call) {
        if (listener != null) {
            mainHandler.post(call);
        }
    }
}
