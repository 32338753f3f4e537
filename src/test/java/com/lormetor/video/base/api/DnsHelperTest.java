package com.lormetor.video.base.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.core.Env;
import com.lormetor.video.core.Prefs;

import org.junit.Test;

public class DnsHelperTest extends AppTest {

    // The API host has no address in the system resolver; its address comes from the HTTP-DNS host.
    @Test
    public void unresolvableApiHostIsReachedThroughHttpDns() throws Exception {
        assertTrue(Env.httpDnsUrl.startsWith(backend.url()));
        JsonObject account = backend.accounts.get(storeAccount("Alex").token);
        Api api = ApiHelper.createDefaultRetrofit(backend.url().replace("127.0.0.1", "api.videochat.example"))
                .create(Api.class);
        api.heartbeat(true).subscribe(ApiVoidSubscriber.create());
        for (int i = 0; i < 50 && Prefs.getString("PREF_IPS_FROM_SERVER", "").isEmpty(); i++) {
            Thread.sleep(100);
        }
        assertEquals("127.0.0.1", Prefs.getString("PREF_IPS_FROM_SERVER", ""));
        api.heartbeat(true).subscribe(ApiVoidSubscriber.create());
        assertTrue(awaitCount(account, "heartbeats") >= 1);
    }
}
