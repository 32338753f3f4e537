package com.lormetor.video.feature.account.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.feature.account.Account;

import org.junit.Test;

public class GenderHelperTest extends AppTest {

    @Test
    public void matchGenderIsKeptHereAndOnTheServer() throws Exception {
        storeAccount("Alex");
        JsonObject onServer = backend.accounts.get(Account.getCurrentToken());
        GenderHelper.updateMatchGender(0);
        assertEquals(0, GenderHelper.getMatchGender());
        assertTrue(runUntil(() -> onServer.has("matchGender")));
        assertEquals(0, onServer.get("matchGender").getAsInt());
    }
}
