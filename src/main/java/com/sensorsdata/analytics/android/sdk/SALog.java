/*
 * Static wrappers around android.util.Log that always write at info level. The d overloads log
 * only when the SensorsDataAPI instance passed to init reports debug mode. The i overloads depend
 * only on the static SensorsDataAPI.ENABLE_LOG flag, so they work without init. Each method
 * catches exceptions from the check or the log call and prints them instead of throwing.
 */
package com.sensorsdata.analytics.android.sdk;

import android.util.Log;

public class SALog {


    /**
     * Set by init and read only by the d overloads.
     */
    private static SensorsDataAPI a;

    public static void init(SensorsDataAPI api) {
        a = api;
    }

    /**
     * Despite the name, the message goes out through Log.i, not Log.d.
     */
    public static void d(String tag, String msg){
        try {
            // If init() was never called, the field is null and this throws. The catch prints the
            // trace and nothing is logged.
            if (a.isDebugMode()){
                Log.i(tag, msg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void d(String tag, String msg,Throwable tr){
        try {
            // Behaves like the two-argument form when init has not run.
            if (a.isDebugMode()){
                Log.i(tag, msg,tr);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void i(String tag, String msg){
        try {
            if (SensorsDataAPI.ENABLE_LOG){
                Log.i(tag, msg);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void i(String tag, Throwable tr){
        try {
            if (SensorsDataAPI.ENABLE_LOG){
                // An empty message is passed so that only the throwable's stack trace is logged.
                Log.i(tag, "",tr);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void i(String tag, String msg,Throwable tr){
        try {
            if (SensorsDataAPI.ENABLE_LOG){
                Log.i(tag, msg,tr);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
