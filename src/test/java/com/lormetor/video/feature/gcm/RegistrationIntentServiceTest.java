package com.lormetor.video.feature.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.feature.account.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class RegistrationIntentServiceTest extends AppTest {

    // the service a login starts hands the device's push token to the server
    @Test
    public void thePushTokenReachesTheServer() throws Exception {
        storeAccount("Alex");
        JsonObject onServer = backend.accounts.get(Account.getCurrentToken());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationIntentService.class);
        Robolectric.buildIntentService(RegistrationIntentService.class, intent).create().get().onHandleIntent(intent);
        assertTrue(runUntil(() -> onServer.has("pushToken")));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), onServer.get("pushToken").getAsString());
    }
}
