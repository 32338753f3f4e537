/*
 * Starts CoreService on every broadcast, then runs an analytics check-in when the action is the
 * SDK broadcast.
 */
package com.lormetor.video.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lormetor.video.feature.analysis.Analysis;

/**
 * 接收统计SDK的广播消息。
 */
public class InnerReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = "Meshing." + InnerReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs before the action check, so even broadcasts without an action start the service.
        CoreService.startBackgroundService();
        if (intent != null && intent.getAction() != null) {
            switch (intent.getAction()) {
                case "com.calsario.channel.SDK_BROADCAST":
                    onAnalysisBroadcast();
                    break;
            }
        }
    }

    private void onAnalysisBroadcast() {
        Analysis.checkin();
    }
}
