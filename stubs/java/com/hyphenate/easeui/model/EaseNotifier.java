// Stand-in for the EaseUI chat kit's notifier (com.hyphenate.easeui.model.EaseNotifier): a new message
// makes the device vibrate briefly (the app posts its own notifications).
package com.hyphenate.easeui.model;

import android.content.Context;
import android.os.Vibrator;

import com.hyphenate.chat.EMMessage;

public class EaseNotifier {
    private final Context context;

    public EaseNotifier(Context context) {
        this.context = context;
    }

    public void vibrateAndPlayTone(EMMessage message) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(200);
        }
    }

    public void onNewMsg(EMMessage message) {
        vibrateAndPlayTone(message);
    }
}
