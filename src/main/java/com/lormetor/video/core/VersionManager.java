/*
 * Detects a first install or a version change at startup by comparing a stored version number with
 * the built-in one. It records the install or upgrade time, then resets the cached remote config
 * and clears the incentive keys.
 */
package com.lormetor.video.core;

import android.util.Log;

import com.lormetor.video.App;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.feature.incentive.IncentiveEvent;
import com.lormetor.video.utils.Utils;

public class VersionManager {
    private static final String logTag = "Meshing." + VersionManager.class.getSimpleName();

    public static void upgradeIfNeeded() {
        final int currentVersion = 20010;
        int oldVersion = Prefs.getInt("current_version", 0);
        // Any difference counts, so a downgrade also runs onUpgrade. The new version is saved
        // before the callbacks run, so they run at most once per change even if one throws.
        if (oldVersion != currentVersion) {
            Prefs.putInt("current_version", currentVersion);
            // 0 is the default for a missing key, so a stored 0 means nothing was saved yet and
            // this is treated as a first install.
            if (oldVersion == 0) {
                onFirstInstall();
            } else {
                onUpgrade(oldVersion, currentVersion);
            }
        }
    }

    public static void onFirstInstall() {
        Log.v(logTag, "onCreate() ");
        Utils.saveTimestamp("app_install_time");
        clearCachedConfig();
    }

    public static void onUpgrade(int oldVersion, int newVersion) {
        Log.v(logTag, "onUpgrade()， oldVersion = " + oldVersion + ", newVersion = " + newVersion);
        Utils.saveTimestamp("app_upgrade_time");
        clearCachedConfig();
    }

    private static void clearCachedConfig() {
        // Reset clears the stored config and its fetch and try times, so the refresh fetches at once.
        CommonConfig.getInstance().reset();
        CommonConfig.getInstance().refresh(App.getInstance());
        IncentiveEvent.clearAllKeys();
    }

    public static long getInstallTime() {
        return Prefs.getLong("app_install_time", 0L);
    }
}
