/*
 * Starts CoreService first and then dispatches on the action. Connectivity and Wi-Fi state changes
 * run a throttled config refresh and a Wi-Fi loss toast, and a date change schedules a one-shot
 * alarm. Static fields keep the last refresh time, the last toast time and the last seen Wi-Fi
 * state across broadcasts.
 */
package com.lormetor.video.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.utils.MathUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.NetUtils;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;

import java.util.Calendar;

/**
 * Reacts to network changes and, on date change, schedules an alarm that refreshes the config.
 */
public class CoreReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "Meshing." + CoreReceiver.class.getSimpleName();

    /**
     * Wall-clock time of the last config refresh, used to keep refreshes at least 10 seconds
     * apart.
     */
    private static long lastSyncTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs for every broadcast, including ones with no action.
        CoreService.startBackgroundService();
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case ConnectivityManager.CONNECTIVITY_ACTION:
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    handleNetworkChange();
                    break;
                case Intent.ACTION_DATE_CHANGED:
                    onDateChanged();
                    break;
            }
        }
    }

    /**
     * The Wi-Fi state seen on the previous change, so that a move from Wi-Fi to another network
     * can be detected.
     */
    private static boolean wifiAvailable;
    private static long lastWifiToastTime = 0;

    private void handleNetworkChange() {
        // network available: refresh config at most every 10 seconds
        boolean isNetworkAvailable = NetUtils.isConnectedOrConnecting(App.getInstance());
        if (isNetworkAvailable && Utils.elapsedMillisSince(lastSyncTime) >= 10 * 1000L) {
            CoreService.applyConfig(false);
            lastSyncTime = System.currentTimeMillis();
        }

        // warn when wifi was lost while a network is still available
        boolean isWifiAvailable = NetUtils.isWifi(App.getInstance());
        MyLog.info(LOG_TAG, "isWifiAvailable = " + isWifiAvailable + ", sIsWifiAvailable = "  + wifiAvailable + ", isNetworkAvailable =  " + isNetworkAvailable);
        // Shows the toast only on the transition, e.g. Wi-Fi was true and is now false, a network
        // is still up, and at least 10,000 ms have passed since the last toast.
        if (!isWifiAvailable && wifiAvailable && isNetworkAvailable && Utils.elapsedMillisSince(lastWifiToastTime) >= 10 * 1000L) {
            ToastUtils.showToast(App.getInstance(), R.string.global_wifi_disable);
            lastWifiToastTime = System.currentTimeMillis();
        }
        // Stored after the check so that the next broadcast compares against this one.
        wifiAvailable = isWifiAvailable;
    }

    /**
     * Seeds the remembered Wi-Fi state without showing any toast.
     */
    public static void recordWifiState() {
        wifiAvailable = NetUtils.isWifi(App.getInstance());
    }

    private void onDateChanged() {
        scheduleDailyAlarm(App.getInstance());
    }

    public static void scheduleDailyAlarm(Context context){
        Intent intent = new Intent(context, CoreService.class);
        // Operation 1 makes CoreService apply the config with syncTryTime true.
        intent.putExtra("operation", 1);
        // A fixed request code with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a later call
        // replaces the earlier alarm instead of adding another.
        PendingIntent pi = PendingIntent.getService(context, 11112, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar calendar = Calendar.getInstance();
        // The alarm fires a random number of minutes from now, taken from nextIntInRange(1, 58).
        calendar.add(Calendar.MINUTE, MathUtils.nextIntInRange(1, 58));
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
    }

}
