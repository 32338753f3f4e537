/*
 * Sends each analytics event to two backends, HolaAnalysisDelegated and ShenCeAnalysisDelegated,
 * behind one static API. Every call first writes a verbose local log line; it forwards to the
 * backends only when Env reports a release build, so other builds only log. init must run first so
 * both backends are set up before any event is sent. The overloads differ only in the payload
 * shape: none, an int, a string or a string map.
 */
package com.lormetor.video.feature.analysis;

import android.content.Context;

import com.lormetor.video.App;
import com.lormetor.video.core.Env;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import java.util.HashMap;

public class Analysis {

    /**
     * Public so HolaAnalysisDelegated can log its init failures under the same tag.
     */
    public static final String TAG = "Meshing." + Analysis.class.getSimpleName();

    public static void init(Context context) {
        HolaAnalysisDelegated.init(context);
        ShenCeAnalysisDelegated.init(context);
    }

    public static void logEvent(final String event) {
        MyLog.verbose(TAG, "log " + event);
        if (isEnabled()) {
            HolaAnalysisDelegated.sendEvent(App.getInstance(), event);
            ShenCeAnalysisDelegated.trackEvent(event);
        }
    }

    public static void logEvent(final String event, final int value) {
        MyLog.verbose(TAG, "log " + event + ", value: " + value);
        if (isEnabled()) {
            // The Hola side takes string values, so the int is converted here, while ShenCe
            // receives the int unchanged.
            HolaAnalysisDelegated.sendEventWithValue(App.getInstance(), event, String.valueOf(value));
            ShenCeAnalysisDelegated.logIntEvent(event, value);
        }

    }

    public static void logEvent(final String event, final String value) {
        MyLog.verbose(TAG, "log " + event + ", value: " + value);
        if (isEnabled()) {
            HolaAnalysisDelegated.sendEventWithValue(App.getInstance(), event, value);
            ShenCeAnalysisDelegated.logStrEvent(event, value);
        }
    }

    public static void logEvent(final String event, HashMap<String, String> values) {
        MyLog.verbose(TAG, "log " + event + ", value: " + Utils.mapToString(values));
        if (isEnabled()) {
            HolaAnalysisDelegated.sendEventWithParams(App.getInstance(), event, values);
            ShenCeAnalysisDelegated.logMapEvent(event, values);
        }
    }

    /**
     * Unlike logEvent, the check-in goes only to ShenCe, as the fixed event "M_CI".
     */
    public static void checkin() {
        MyLog.verbose(TAG, "log checkin.");
        if (isEnabled()) {
            ShenCeAnalysisDelegated.trackEvent("M_CI");
        }
    }

    /**
     * Gate for every backend call in this class.
     */
    private static boolean isEnabled() {
        return Env.isReleaseBuild();
    }
}
