// Stand-in for the Sensors Analytics SDK's SensorsDataAPI as this code calls it (the served 4.3.6
// lacks the four-argument sharedInstance and the static log flag that SALog reads). The analytics
// server is outside: nothing is queued or sent; while the debug mode is on, SALog writes each
// call to the log.
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONObject;

public class SensorsDataAPI {

    private static final String TAG = "SA.SensorsDataAPI";

    public enum DebugMode {
        DEBUG_OFF, DEBUG_ONLY, DEBUG_AND_TRACK
    }

    /** Whether SALog's instance-free overloads write; nothing here turns it on. */
    static boolean ENABLE_LOG;

    private static SensorsDataAPI instance;

    private final DebugMode debugMode;

    private SensorsDataAPI(DebugMode debugMode) {
        this.debugMode = debugMode;
    }

    /** The instance made by the four-argument call; null before it. */
    public static SensorsDataAPI sharedInstance(Context context) {
        return instance;
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context, String serverUrl,
            String configureUrl, DebugMode debugMode) {
        if (instance == null) {
            instance = new SensorsDataAPI(debugMode);
            SALog.init(instance);
        }
        return instance;
    }

    public boolean isDebugMode() {
        return debugMode != DebugMode.DEBUG_OFF;
    }

    public void setFlushBulkSize(int flushBulkSize) {
    }

    public void setFlushInterval(int flushInterval) {
    }

    public void registerSuperProperties(JSONObject superProperties) {
        SALog.d(TAG, "super properties: " + superProperties);
    }

    public void profileSet(JSONObject properties) {
        SALog.d(TAG, "profile: " + properties);
    }

    public void login(String loginId) {
        SALog.d(TAG, "login: " + loginId);
    }

    public void track(String eventName) {
        SALog.d(TAG, "track: " + eventName);
    }

    public void track(String eventName, JSONObject properties) {
        SALog.d(TAG, "track: " + eventName + " " + properties);
    }
}
