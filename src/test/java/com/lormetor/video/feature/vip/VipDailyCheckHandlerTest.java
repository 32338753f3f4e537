package com.lormetor.video.feature.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.backend.Backend;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.Diamond;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;

public class VipDailyCheckHandlerTest extends AppTest {

    @Test
    public void onlyAVipUserChecksInForDiamondsAndOnlyOnceADay() throws Exception {
        backend.on("/Member/checkIn", r -> {
            JsonObject a = r.account;
            a.addProperty("checkIns", a.has("checkIns") ? a.get("checkIns").getAsInt() + 1 : 1);
            a.addProperty("diamonds", 20 * a.get("checkIns").getAsInt());
            return Backend.ok(null);
        });
        Account account = storeAccount("Fay");
        JsonObject onServer = backend.accounts.get(account.token);
        new VipDailyCheckHandler().scheduleCheck();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(onServer.has("checkIns"));

        account.extra = new HashMap<>();
        account.extra.put("subscriptionExpired", false); // as the server's profile of a VIP says
        new VipDailyCheckHandler().scheduleCheck();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(runUntil(() -> Diamond.getCount() == 20));

        new VipDailyCheckHandler().scheduleCheck();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertEquals(1, onServer.get("checkIns").getAsInt());
    }
}
