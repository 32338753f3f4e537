/*
 * Thin wrapper over HolaAnalysis used by Analysis. init sets up the SDK and enables ChannelS
 * broadcasts, and logs any failure instead of throwing. The send methods pass events straight
 * through without catching, so their exceptions reach Analysis.logEvent's caller.
 */
package com.lormetor.video.feature.analysis;

import android.content.Context;

import com.norbelor.sdk.HolaAnalysis;
import com.lormetor.video.utils.MyLog;
import com.calsario.channel.ChannelS;

import java.util.Map;

public class HolaAnalysisDelegated {
    public static void init(Context context) {
        try {
            HolaAnalysis.init(context, "YOUR_HOLA_APP_ID", "YOUR_HOLA_CHANNEL_ID");
            ChannelS.getInstance().setSendBroadcastEnabled(context, true);
        } catch (Exception e) {
            MyLog.debug(Analysis.TAG, "init failed", e);
        }
    }

    public static void sendEvent(Context context, String eventName) {
        HolaAnalysis.reportEvent(context, eventName);
    }

    public static void sendEventWithValue(Context context, String eventName, String value) {
        HolaAnalysis.recordEvent(context, eventName, value);
    }

    public static void sendEventWithParams(Context context, String event, Map<String, String> values) {
        HolaAnalysis.reportEventWithParams(context, event, values);
    }
}
