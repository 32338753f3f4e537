/*
 * Builds and posts status-bar notifications under the one id each instance is given. show fills
 * the support-library compat builder and posts it; showExpanded, on API 16 and above, builds a
 * platform builder with big-text style so long content can expand, and on older systems falls back
 * to show. The sound, vibration and lights flags become the builder's defaults bitmask. Every post
 * reuses the instance's id, so a later call replaces the notification that instance showed
 * earlier.
 */
package com.lormetor.video.sdk.notifaction;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.support.v7.app.NotificationCompat;

@SuppressLint("NewApi")
public class NotifyUtil
{

    int creationUptime;
    private Notification.Builder      legacyBuilder;
    private Notification              notification;
    private     int                   notificationId;
    private     NotificationCompat.Builder compatBuilder;
    private     Context                    context;
    private     NotificationManager        notificationManager;
    /**
     * Shared across all instances: allocateId hands out 10000, then 10001, and so on.
     */
    private static int nextNotificationId = 10000;

    public NotifyUtil(Context context, int i)
    {
        creationUptime = (int)SystemClock.uptimeMillis();
        notificationId = i;
        this.context = context;
        notificationManager = (NotificationManager)this.context.getSystemService("notification");
        // Created once and reused by every show call, so a setting from an earlier call stays
        // unless it is overwritten.
        compatBuilder = new NotificationCompat.Builder(this.context);
    }

    public static int allocateId()
    {
        return nextNotificationId++;
    }

    private void configureCompat(PendingIntent pendingIntent, int i, String ticker, String title, String content, boolean sound, boolean vibrate, 
            boolean lights)
    {
        // Starts with the sound bit (1), which is cleared when sound is off; vibrate adds 2 and
        // lights adds 4, so sound off with vibrate and lights on gives 6.
        byte defaults = 1;
        compatBuilder.setContentIntent(pendingIntent);
        compatBuilder.setSmallIcon(i);
        compatBuilder.setTicker(ticker);
        compatBuilder.setContentTitle(title);
        compatBuilder.setContentText(content);
        compatBuilder.setWhen(System.currentTimeMillis());
        compatBuilder.setAutoCancel(true);
        compatBuilder.setPriority(2);
        if (!sound)
        {
            defaults = 0;
        }
        if (vibrate)
        {
            defaults |= 2;
        }
        i = defaults;
        if (lights)
        {
            i = defaults | 4;
        }
        compatBuilder.setDefaults(i);
    }

    private void configureLegacy(PendingIntent pendingIntent, int i, String ticker, boolean sound, 
            boolean vibrate, boolean lights)
    {
        // A fresh platform builder on each call, unlike the reused compat one; showExpanded sets
        // the title, text and auto-cancel afterwards.
        legacyBuilder = new android.app.Notification.Builder(context);
        legacyBuilder.setContentIntent(pendingIntent);
        legacyBuilder.setSmallIcon(i);
        legacyBuilder.setTicker(ticker);
        legacyBuilder.setWhen(System.currentTimeMillis());
        legacyBuilder.setPriority(2);
        // Same mask as configureCompat: sound 1, vibrate 2, lights 4, so all three on gives 7.
        i = ((byte) (0) );
        if (sound)
        {
            i = 1;
        }
        if (vibrate)
        {
            i |= 2;
        }
        if (lights)
        {
            i |= 4;
        }
        legacyBuilder.setDefaults(i);
    }

    public static void cancelAll(Context context)
    {
        ((NotificationManager)context.getSystemService("notification")).cancelAll();
    }

    public void show(PendingIntent pendingIntent, int i, String ticker, String title, String content, boolean sound, boolean vibrate, 
            boolean lights)
    {
        configureCompat(pendingIntent, i, ticker, title, content, sound, vibrate, lights);
        buildAndPost();
    }

    public void showExpanded(PendingIntent pendingIntent, int i, String ticker, String title, String content, boolean sound, boolean vibrate, 
            boolean lights)
    {
        // BigTextStyle and Notification.Builder.build need API 16, so older systems get the plain
        // compat notification.
        if (Build.VERSION.SDK_INT < 16)
        {
            show(pendingIntent, i, ticker, title, content, sound, vibrate, lights);
        } else
        {
            configureLegacy(pendingIntent, i, ticker, sound, vibrate, lights);
            legacyBuilder.setContentTitle(title);
            legacyBuilder.setContentText(content);
            legacyBuilder.setAutoCancel(true);
            // Replaces the maximum priority (2) set in configureLegacy, so expanded notifications
            // post at high priority.
            legacyBuilder.setPriority(1);
            notification = (new android.app.Notification.BigTextStyle(legacyBuilder)).bigText(content).build();
            notificationManager.notify(notificationId, notification);
        }
    }

    private void buildAndPost()
    {
        notification = compatBuilder.build();
        notificationManager.notify(notificationId, notification);
    }
}
