/*
 * Watches wired-headset plug events through a broadcast receiver on the application context. Each
 * valid plugged or unplugged state is forwarded to CallManager. register and unregister are
 * guarded by a flag, so repeated calls neither register the receiver twice nor unregister it when
 * it is not registered. isWiredHeadsetOn2 queries AudioManager directly for the current state
 * instead.
 */
package com.lormetor.video.facetime.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.lormetor.video.App;
import com.lormetor.video.utils.MyLog;

public class HeadsetManager {

    private static HeadsetManager instance = new HeadsetManager();

    public static HeadsetManager getInstance() {
        return instance;
    }

    /**
     * Tracking this matters because Android throws IllegalArgumentException when unregistering a
     * receiver that is not registered.
     */
    private boolean registered;

    public void register() {
        if (!registered) {
            IntentFilter intentFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
            App.getInstance().registerReceiver(headsetReceiver, intentFilter);
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            App.getInstance().unregisterReceiver(headsetReceiver);
            registered = false;
        }
    }

    private void onHeadsetPlugged(boolean isPlugged) {
        MyLog.warn("耳机插拔： " + isPlugged);
        CallManager.getInstance().postHeadsetPlugged(isPlugged);
    }

    private BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MyLog.debug("收到耳机插拔事件");

            if (null == intent) {
                return;
            }

            if (!Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
                return;
            }

            // Without a state extra the plug state is unknown, so the broadcast is dropped.
            if (!intent.hasExtra("state")) {
                return;
            }

            /*
            0 表示耳机未插入
            1 表示耳机已插入
            */
            int state = intent.getIntExtra("state", -1);
            String name = intent.getStringExtra("name");
            int microphone = intent.getIntExtra("microphone", -1);

            MyLog.debug("收到耳机插拔事件, state = " + state + ", name = " + name + ", microphone = " + microphone);

            // The default -1 and any other value are ignored; only 0 and 1 reach CallManager, as
            // false and true.
            if (state != 0 && state != 1) {
                MyLog.info("收到耳机插拔事件, state非合法值");
                return;
            }

            HeadsetManager.this.onHeadsetPlugged(state == 1);
        }
    };

    public boolean isWiredHeadsetOn2() {
        AudioManager audioManager = (AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);
        boolean isOn = audioManager.isWiredHeadsetOn();
        MyLog.warn("耳机是否插上： " + isOn);
        return isOn;
    }
}
