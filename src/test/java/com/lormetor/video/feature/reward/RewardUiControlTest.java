package com.lormetor.video.feature.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class RewardUiControlTest extends AppTest {

    // The ad network tells of a video watched to its end: its result is shown, and once closed the
    // reward, signed for the account, pays its diamonds on the server.
    @Test
    public void aVideoWatchedToTheEndPaysItsDiamondsOnTheServer() throws Exception {
        storeAccount("Ben");
        JsonObject onServer = backend.accounts.get(Account.getCurrentToken());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        new RewardUiControl(activity, 5, false).showRewardResult();
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_ok).performClick();
        assertTrue(runUntil(() -> onServer.has("diamonds")));
        assertEquals(5, onServer.get("diamonds").getAsInt());
    }
}
