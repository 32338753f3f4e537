/*
 * Static logging helpers under one tag, gated by two switches: debugEnabled, set from code, and
 * debugMode, turned on when a file named hola_debug exists in external storage. logDebug and
 * logWarn(String) print when either switch is on and add a prefix; logInfo, logDebug2 and the
 * Throwable form of logWarn print only in debug mode; logError always prints.
 */
package com.dormetix.sdk.reward.core;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class RewardLog {
  private static final String TAG = "AD_REWARD_1.2.2";
  private static boolean debugEnabled = false;
  private static boolean debugMode = false;

  public static void logDebug(String message) {
    // A null message logs nothing.
    if(message != null && (isDebugMode() || isDebugEnabled())) {
      Log.d(TAG, "cplog: HolaRewardAd " + message, null);
    }

  }
  public static void logWarn(String message) {
    if(message != null && (isDebugMode() || isDebugEnabled())) {
      Log.w(TAG, "cplog: HolaRewardAd " + message, null);
    }

  }
  public static void logInfo(String message) {
    logInfo(message, null);
  }

  public static void logInfo(String s, Throwable throwable) {
    if(s != null || throwable != null) {
      // With a null message the throwable's message is logged; if both are null, nothing is
      // logged.
      String log = (s != null)? s : throwable.getMessage();
      if(isDebugMode()) {
        Log.i(TAG, log, throwable);
      }

    }
  }

  public static void logWarn2(String message) {
    logWarn(message, (Throwable)null);
  }

  public static void logDebug2(String s, Throwable throwable) {
    if(s != null || throwable != null) {
      String log = (s != null)? s : throwable.getMessage();
      if(isDebugMode()) {
        Log.d(TAG, log, throwable);
      }

    }
  }

  public static void logWarn(String s, Throwable throwable) {
    if(s != null || throwable != null) {
      String log = (s != null)? s : throwable.getMessage();
      if(isDebugMode()) {
        Log.w(TAG, log, throwable);
      }

    }
  }


  public static void logError(String s, Throwable throwable) {
    if(s != null || throwable != null) {
      String e = (s != null)? s : throwable.getMessage();
      Log.e(TAG, e, throwable);
    }
  }

  public static void logDebug2(String message) {
    logDebug2(message, (Throwable)null);
  }


  public static void setDebugEnabled(boolean debugEnabled) {
    RewardLog.debugEnabled = debugEnabled;
  }

  public static boolean isDebugEnabled() {
    return debugEnabled;
  }

  public static boolean isDebugMode() {
    // Once the file is found, debugMode stays true for the life of the process; while it is
    // absent, every call checks storage again.
    if(!debugMode) {
      try {
        File f = new File(Environment.getExternalStorageDirectory(), "hola_debug");
        if(f.exists()) {
          debugMode = true;
          // logInfo calls isDebugMode again, which now returns true at once, so this does not
          // recurse further.
          logInfo("use debug mode by debug file " + f.getAbsolutePath());
        }
      } catch (Throwable ignored) {
        // storage not accessible; stay out of debug mode
      }
    }

    return debugMode;
  }

}
