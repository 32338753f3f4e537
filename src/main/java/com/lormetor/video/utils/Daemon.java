package com.lormetor.video.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

/**
 * Keeps a service of a package running: once started, an alarm starts the service again every
 * intervalMinutes. Starting a running service only delivers another onStartCommand.
 */
public class Daemon {

    private final Context context;
    private final String packageName;
    private final String serviceClassName;
    private final int intervalMinutes;
    private final boolean wakeUp;

    /**
     * wakeUp: whether the alarm may wake the device; otherwise it waits until the device is awake.
     */
    public Daemon(Context context, String packageName, String serviceClassName, int intervalMinutes, boolean wakeUp) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.packageName = packageName;
        this.serviceClassName = serviceClassName;
        this.intervalMinutes = intervalMinutes;
        this.wakeUp = wakeUp;
    }

    public void start() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(packageName, serviceClassName));
        PendingIntent pi = PendingIntent.getService(context, 11113, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        long interval = intervalMinutes * 60 * 1000L;
        alarmManager.setInexactRepeating(wakeUp ? AlarmManager.ELAPSED_REALTIME_WAKEUP : AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + interval, interval, pi);
    }
}
