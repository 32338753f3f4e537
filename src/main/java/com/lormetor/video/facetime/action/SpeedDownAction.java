/*
 * Shows a network-slowdown toast during a live call when downlink quality changes to 5 or 6, at
 * most once every 10 seconds.
 */
package com.lormetor.video.facetime.action;

import android.widget.Toast;
import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.facetime.sdk.CallManager;
import com.lormetor.video.facetime.sdk.CallStatus;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;

public class SpeedDownAction {
    private static int lastQuality;
    private static long lastToastTime;

    public static void checkSpeed(int downlinkQuality) {
        MyLog.verbose("SpeedDownAction", "checkSpeed: quality = " + downlinkQuality);

        if (CallManager.getInstance().getStatus() == CallStatus.Living) {
            // lastQuality is updated only for 5 or 6. So 5 then 6 shows the toast again, but 5
            // then 1 then 5 does not, because lastQuality is still 5.
            if (lastQuality != downlinkQuality) {
                if (downlinkQuality == 5 || downlinkQuality == 6) {
                    lastQuality = downlinkQuality;
                    onSpeedDown();
                }
            }
        }
    }

    private static void onSpeedDown() {
        MyLog.verbose("Meshing.mesh_facetime", "onSpeedDown");
        // Throttle: a second slowdown within 10000 ms of the last toast is logged but shows
        // nothing.
        if (Utils.elapsedMillisSince(lastToastTime) >= 10000L) {
            ToastUtils.showToast(App.getInstance(), R.string.err_network_speed_down, Toast.LENGTH_LONG);
            lastToastTime = Utils.now();
        }
    }
}
