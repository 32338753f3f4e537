/*
 * Thin static wrapper over the app's default SharedPreferences file. Every getter and setter
 * resolves the file through getPrefs on each call, and every setter writes a single key with
 * apply.
 */
package com.lormetor.video.core;

import android.content.SharedPreferences;

import com.lormetor.video.App;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.utils.content.Settings;

public final class Prefs {
    public static SharedPreferences getPrefs() {
        // The file name comes from Utils.getPreferencesName, and the instance from
        // Settings.getPreferences with the application instance.
        return getNamedPrefs(Utils.getPreferencesName());
    }

    public static SharedPreferences getNamedPrefs(String fileName) {
        return Settings.getPreferences(App.getInstance(), fileName);
    }

    public static void putBoolean(String key, boolean newValue) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // later get in the same process already sees the new value.
        getPrefs().edit().putBoolean(key, newValue).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static void putInt(String key, int newValue) {
        getPrefs().edit().putInt(key, newValue).apply();
    }

    public static String getString(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void putString(String key, String newValue) {
        getPrefs().edit().putString(key, newValue).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public static void putLong(String key, long newValue) {
        getPrefs().edit().putLong(key, newValue).apply();
    }

    public static void remove(String key) {
        getPrefs().edit().remove(key).apply();
    }
}
