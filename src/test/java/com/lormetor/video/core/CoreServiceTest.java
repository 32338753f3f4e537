package com.lormetor.video.core;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.feature.config.CommonConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class CoreServiceTest extends AppTest {

    private void startWithOperation(int operation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoreService.class).putExtra("operation", operation);
        Robolectric.buildService(CoreService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void heartbeatReachesBackendWhileAnActivityIsStarted() throws Exception {
        JsonObject account = backend.accounts.get(storeAccount("Alex").token);
        RuntimeValue.resumedCount = 1;
        try {
            startWithOperation(2);
            assertEquals(1, awaitCount(account, "heartbeats"));
        } finally {
            RuntimeValue.resumedCount = 0;
        }
    }

    @Test
    public void configRefreshFetchesFromBackend() throws Exception {
        backend.config.addProperty("heartbeatInterval", 45);
        storeAccount("Alex");
        startWithOperation(1);
        for (int i = 0; i < 50 && CommonConfig.getInstance().getHeartbeatInterval() != 45; i++) {
            Thread.sleep(100);
        }
        assertEquals(45, CommonConfig.getInstance().getHeartbeatInterval());
    }
}
