/*
 * Keeps CoreService in the foreground and runs a short-lived companion service. keepAlive is gated
 * by a device check: it makes CoreService a foreground service with notification id 9004, then
 * starts this service with no extras. That plain start goes through removeNotification, which
 * calls startForeground with the same id 9004 and then stopForeground(true) on this service, and
 * then stops itself. A start whose intent carries isDaemon true goes through restartCoreIfNeeded
 * instead, which may end the process or start CoreService again.
 */
package com.lormetor.video.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.StartUpActivity;
import com.lormetor.video.utils.DeviceUtils;
import com.lormetor.video.utils.MyLog;

public final class KeepAlivePhantom extends Service {
    private static final String logTag = "Meshing." + KeepAlivePhantom.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent counts as a plain start, so it takes the notification path.
        boolean isDaemon = intent != null && intent.getBooleanExtra("isDaemon", false);
        MyLog.error(logTag, "onStartCommand(), isDaemon = " + isDaemon);
        if (isDaemon) {
            // On true the service is left running and stopSelf is skipped; on false it falls
            // through to stopSelf like a plain start.
            if (restartCoreIfNeeded()) {
                return START_NOT_STICKY;
            }
        } else {
            removeNotification(this);
        }
        stopSelf();
        return START_NOT_STICKY;
    }

    private boolean restartCoreIfNeeded() {
        // Xiaomi devices without overlay permission are not restarted. When no activity is resumed
        // (resumedCount is 0) the whole process exits; otherwise the call returns true and does
        // nothing more.
        if (DeviceUtils.isXiaomi() && !DeviceUtils.hasOverlayPermission(this)) {
            if (!RuntimeValue.hasResumedActivity()) {
                System.exit(99);
            }
            return true;
        }
        // CoreService is started only when it has no live instance, so a daemon start while it
        // runs leaves it alone.
        if (CoreService.getInstance() == null) {
            CoreService.startBackgroundService();
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyLog.error(logTag, "onDestroy()");
    }

    public static void keepAlive(final CoreService service) {
        if (isKeepAliveSupported()) {
            MyLog.warn(logTag, "keepAlive()");
            try {
                // Any failure of startForeground is swallowed, so the companion service is still
                // started.
                service.startForeground(9004, buildNotification());
            } catch (Throwable ignored) {
            }
            service.startService(new Intent(service, KeepAlivePhantom.class));
        }
    }

    private static void removeNotification(final KeepAlivePhantom service) {
        MyLog.warn(logTag, "removeNotification()");
        try {
            service.startForeground(9004, buildNotification());
        } catch (Exception ignored) {
        }
        try {
            service.stopForeground(true);
        } catch (Exception ignored) {
        }
    }

    // Excludes specific device models from the foreground keep-alive
    private static boolean isKeepAliveSupported() {
        // Returns false only for the listed manufacturer, model, device and product combinations,
        // and the samsung m0 entry applies only on KitKat or later. Model checks are exact and
        // case-sensitive, except the LENOVO one, which matches A850 anywhere in the upper-cased
        // model.
        return (!Build.MANUFACTURER.equalsIgnoreCase("OnePlus") || !Build.MODEL.equals("A0001") && !Build.DEVICE.equals("A0001")) &&
                !Build.PRODUCT.equalsIgnoreCase("OPPO_12025") &&
                (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || !Build.MANUFACTURER.equalsIgnoreCase("samsung") || !Build.MODEL.equals("m0") && !Build.DEVICE.equals("m0")) &&
                (!Build.MANUFACTURER.equalsIgnoreCase("LENOVO") || !Build.MODEL.toUpperCase().contains("A850")) &&
                (!Build.MANUFACTURER.equalsIgnoreCase("HTC") || !Build.MODEL.contains("609d"));
    }

    public static Notification buildNotification() {
        App mApp = App.getInstance();
        PendingIntent intent = PendingIntent.getActivity(mApp, 0, new Intent(mApp, StartUpActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(mApp)
                .setContentIntent(intent)
                .setSmallIcon(R.drawable.ic_notification)
                .build();
        // The flags field is assigned, not OR-ed, so any flags the builder set are replaced by
        // FLAG_FOREGROUND_SERVICE alone.
        notification.flags = Notification.FLAG_FOREGROUND_SERVICE;
        return notification;
    }
}
