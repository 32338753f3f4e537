package com.lormetor.video.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lormetor.video.AppTest;

import org.junit.Test;

public class VersionManagerTest extends AppTest {

    // An older stored version marks the upgrade and drops the cached config; the same version does nothing.
    @Test
    public void upgradeRecordsItselfAndDropsTheCachedConfig() {
        Prefs.putInt("current_version", 20000);
        Prefs.putString("CONTENT_config", "{\"heartbeatInterval\":50}");
        VersionManager.upgradeIfNeeded();
        assertEquals(20010, Prefs.getInt("current_version", 0));
        assertTrue(Prefs.getLong("app_upgrade_time", 0L) > 0);
        assertFalse(Prefs.getPrefs().contains("CONTENT_config"));

        Prefs.remove("app_upgrade_time");
        VersionManager.upgradeIfNeeded();
        assertFalse(Prefs.getPrefs().contains("app_upgrade_time"));
    }
}
