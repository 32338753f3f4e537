package com.lormetor.video.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lormetor.video.AppTest;
import com.lormetor.video.feature.config.CommonConfig;

import org.junit.Test;

public class VersionManagerTest extends AppTest {

    // An older stored version marks the upgrade and drops the cached config, which is fetched again.
    @Test
    public void upgradeRecordsItselfAndFetchesTheConfigAgain() throws Exception {
        storeAccount("Alex");
        Prefs.putInt("current_version", 20000);
        backend.config.addProperty("heartbeatInterval", 50);
        VersionManager.upgradeIfNeeded();
        assertEquals(20010, Prefs.getInt("current_version", 0));
        assertTrue(Prefs.getLong("app_upgrade_time", 0L) > 0);
        for (int i = 0; i < 50 && CommonConfig.getInstance().getHeartbeatInterval() != 50; i++) {
            Thread.sleep(100);
        }
        assertEquals(50, CommonConfig.getInstance().getHeartbeatInterval());
    }
}
