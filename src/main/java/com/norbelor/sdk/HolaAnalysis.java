/*
 * Wraps the ChannelS singleton in static helpers: init configures it once, and each report method
 * forwards one event to it. Debug mode is turned on only when a marker file exists on external
 * storage. The static map returned by getParams is shared by every caller.
 */
package com.norbelor.sdk;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.calsario.channel.ChannelS;
import com.calsario.channel.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class HolaAnalysis {

    private static Map<String, String> params = new HashMap<>();

    // 初始化Channel SDK
    public static void init(Context context, String gaId, String channel) {
        // The app's version code from Util is passed to ChannelS along with the advertising ID and
        // channel.
        ChannelS.getInstance().init(context, gaId, channel, Util.getVersionCode(context));
        ChannelS.getInstance().setCheckinKey(context, "_CI");

        // 存在调试标记文件时切换到debug模式
        boolean debug = new File(Environment.getExternalStorageDirectory() + "/hola_analysis_debug").exists();
        // Logs a warning when the marker file is found and debug mode is being switched on.
        if (debug) Log.w("Channel_Warring", "发现hola_analysis_debug文件，转为debug模式！！！");
        ChannelS.getInstance().setDebugMode(debug);
        ChannelS.getInstance().loadPackageConfig(context);
    }

    // 没有参数的事件上报
    public static void reportEvent(Context context, String event) {
        ChannelS.getInstance().trackEvent(context, event);
    }

    // 带一个附加字符串的事件上报
    public static void recordEvent(Context context, String event, String slot) {
        ChannelS.getInstance().trackEventWithExtra(context, event, slot);
    }

    // 多键值对的事件上报
    public static void reportEventWithParams(Context context, String event, Map<String, String> params) {
        ChannelS.getInstance().trackEventWithProperties(context, event, params);
    }

    public static Map<String, String> getParams() {
        // Returns the live static map, not a copy, so changes by any caller are seen by all.
        return params;
    }

}
