/*
 * Sends app analytics to the Sensors Data SDK through static calls. init creates the SDK
 * singleton, and bindUser attaches device and account properties and may log in. The log methods
 * then send named events. A lazily filled set of known event codes decides how a single value is
 * keyed. Every method catches and logs its own exceptions, so analytics failures do not reach
 * callers.
 */
package com.lormetor.video.feature.analysis;

import android.content.Context;

import com.lormetor.video.App;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.StringUtils;
import com.lormetor.video.utils.Utils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ShenCeAnalysisDelegated {

  public static final String logTag = "Meshing." + ShenCeAnalysisDelegated.class.getSimpleName();

  /**
   * Empty until ensureEventCodes runs from init or from the first isKnownEvent call.
   */
  private static Set<String> eventCodes = new HashSet<>(120);

  public static void init(Context context) {
    try {
      // Fills the known-code set before the SDK exists. isKnownEvent repeats the check, so logging
      // still keys values correctly if init failed here.
      ensureEventCodes();
      // The four-argument sharedInstance creates the SDK singleton with its endpoints and debug
      // mode off. Later calls that pass only a context return that same instance.
      SensorsDataAPI.sharedInstance(context, "https://analytics.example:8006/sa?project=app",
          "https://analytics.example:8007/api/vtrack/config?project=app",
          SensorsDataAPI.DebugMode.DEBUG_OFF);

      // Queued events are flushed once 10 accumulate or every 15000 ms, that is 15 s.
      SensorsDataAPI.sharedInstance(context).setFlushBulkSize(10);
      SensorsDataAPI.sharedInstance(context).setFlushInterval(15000);
    } catch (Exception e) {
      MyLog.debug(logTag, "init failed", e);
    }
  }

  /**
   * Registers device and account fields as super properties, which the SDK adds to later events.
   * When an account exists, it may log in and then writes the same fields to the user profile.
   * Gender becomes one of three fixed labels: one label when gender is null, otherwise one chosen
   * by isMan(). Age is sent twice, as text under age and as a number under age1.
   */
  public static void bindUser(boolean isNew) {
    try {
      MyLog.warn(Analysis.TAG, "bind(), isNew = " + isNew);
      App app = App.getInstance();
      JSONObject deviceInfo = new JSONObject();
      deviceInfo.put("hid", Utils.getChannelId());
      deviceInfo.put("verCode", String.valueOf(20010));
      if (Account.get() != null) {
        deviceInfo.put("fbid", StringUtils.nullToEmpty(Account.get().facebookId));
        deviceInfo.put("sex", Account.get().gender == null ? "未知"
            : Account.get().isMan() ? "男" : "女");
        deviceInfo.put("age", String.valueOf(Account.get().getAge()));
        deviceInfo.put("age1", Account.get().getAge());
        deviceInfo.put("mid", Account.get().id);
      }
      // Runs even with no account, so hid and verCode still reach events before sign-in.
      SensorsDataAPI.sharedInstance(app).registerSuperProperties(deviceInfo);
      Account account = Account.get();
      if (account != null) {
        // login runs before profileSet, so the profile is written under the facebookId login
        // identity.
        if (isNew) {
          login(app, account);
        }
        JSONObject userInfo = new JSONObject();
        userInfo.put("sex", account.gender == null ? "未知"
            : account.isMan() ? "男" : "女");
        userInfo.put("age", String.valueOf(account.getAge()));
        userInfo.put("age1", account.getAge());
        userInfo.put("channel", StringUtils.nullToEmpty("32400"));
        userInfo.put("fbid", StringUtils.nullToEmpty(account.facebookId));
        userInfo.put("mid", account.id);
        SensorsDataAPI.sharedInstance(app).profileSet(userInfo);
      }
    } catch (Exception e) {
      MyLog.verbose(logTag, "bind failed", e);
    }
  }

  private static void login(Context context, Account account) {
    try {
      SensorsDataAPI.sharedInstance(context).login(account.facebookId);
    } catch (Exception e) {
      //ignore
    }
  }

  private static final String intValueKey = "int_val";
  private static final String strValueKey = "str_val";

  public static void logIntEvent(String eventCode, int value) {
    try {
      JSONObject obj = new JSONObject();
      boolean isKnown = isKnownEvent(eventCode);
      // A known code stores the value as a string under its property key; an unknown code stores
      // the raw int under int_val. Example: M80 with 3 gives {pushType:"3"}, while X1 with 3 gives
      // {int_val:3}.
      obj.put(isKnown ? toPropertyKey(eventCode) : intValueKey, isKnown ? String.valueOf(value) : value);
      SensorsDataAPI.sharedInstance(App.getInstance()).track(eventCode, obj);
    } catch (Exception e) {
      MyLog.verbose(logTag, "log failed", e);
    }
  }

  public static void logStrEvent(String eventCode, String value) {
    try {
      JSONObject obj = new JSONObject();
      // Same keying as logIntEvent, but the value stays a string: M12 with "a" gives {M12:"a"},
      // and an unknown code gives {str_val:"a"}.
      obj.put(isKnownEvent(eventCode) ? toPropertyKey(eventCode) : strValueKey, value);
      SensorsDataAPI.sharedInstance(App.getInstance()).track(eventCode, obj);
    } catch (Exception e) {
      MyLog.verbose(logTag, "log failed", e);
    }
  }

  public static void trackEvent(String eventCode) {
    try {
      SensorsDataAPI.sharedInstance(App.getInstance()).track(eventCode);
    } catch (Exception e) {
      MyLog.info(logTag, "log failed", e);
    }
  }

  /**
   * Copies each entry as a string property. A null map throws inside the try and is only logged,
   * so no event is sent.
   */
  public static void logMapEvent(String eventCode, HashMap<String, String> eventMap) {
    try {
      JSONObject obj = new JSONObject();
      Iterator<Map.Entry<String, String>> it = eventMap.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String, String> entry = it.next();
        obj.put(entry.getKey(), entry.getValue());
      }
      SensorsDataAPI.sharedInstance(App.getInstance()).track(eventCode, obj);
    } catch (Exception e) {
      MyLog.verbose(logTag, "log failed", e);
    }
  }

  /**
   * Adds M00–M103 and MD01–MD06, 110 codes in all. The isEmpty check makes later calls no-ops.
   */
  private static void ensureEventCodes() {
    if (eventCodes.isEmpty()) {
      // M00-M09
      for (int i = 0; i <= 9; i++) {
        eventCodes.add("M0" + i);
      }

      for (int i = 10; i <= 103; i++) {
        eventCodes.add("M" + i);
      }

      // MD01-MD06
      for (int i = 1; i <= 6; i++) {
        eventCodes.add("MD0" + i);
      }
    }
  }

  private static boolean isKnownEvent(String eventCode) {
    ensureEventCodes();
    return eventCodes.contains(eventCode);
  }

  /**
   * M80 and M81 share the pushType key; every other known code is its own key.
   */
  private static String toPropertyKey(String eventCode) {
    switch (eventCode) {
      case "M80":
      case "M81":
        return "pushType";
    }
    return eventCode;
  }
}
