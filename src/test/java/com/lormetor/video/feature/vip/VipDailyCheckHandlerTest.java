package com.lormetor.video.feature.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.Diamond;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;

public class VipDailyCheckHandlerTest extends AppTest {

    @Test
    public void onlyAVipUserChecksInForDiamondsAndOnlyOnceADay() throws Exception {
        Account account = storeAccount("Fay");
        JsonObject onServer = backend.accounts.get(account.token);
        new VipDailyCheckHandler().scheduleCheck();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(onServer.has("diamonds"));

        onServer.getAsJsonObject("extra").addProperty("subscriptionExpired", false);
        account.extra = new HashMap<>();
        account.extra.put("subscriptionExpired", false); // as the server's profile of a VIP says
        new VipDailyCheckHandler().scheduleCheck();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(runUntil(() -> Diamond.getCount() == 20));

        new VipDailyCheckHandler().scheduleCheck();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(20, onServer.get("diamonds").getAsInt());
    }
}
