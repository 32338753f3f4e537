package com.lormetor.video.feature.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.feature.usercenter.PrepaidActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class RewardUiControlTest extends AppTest {

    /**
     * Opens the diamond shop once a video is loaded, takes its footer's offer of one and waits
     * until the video starts (its loading dialog closes); returns that dialog.
     */
    private static Dialog watchFromTheShop() throws InterruptedException {
        assertTrue(runUntil(() -> RewardDataControl.getInstance().isRewardReady()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrepaidActivity.class).putExtra("extra_reason", 3);
        PrepaidActivity shop = Robolectric.buildActivity(PrepaidActivity.class, intent).setup().get();
        View footer = shop.findViewById(R.id.layout_prepaid_footer);
        assertEquals(View.VISIBLE, footer.getVisibility());
        footer.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(runUntil(() -> !loading.isShowing()));
        return loading;
    }

    // The diamond shop offers a video: closed early it pays nothing; watched to its end, the
    // reward host confirms the reward, its result is shown and, once closed, the config's
    // diamonds are paid on the server.
    @Test
    public void aVideoWatchedToTheEndPaysItsDiamondsOnTheServer() throws Exception {
        storeAccount("Ben");
        JsonObject onServer = backend.accounts.get(Account.getCurrentToken());
        backend.config.addProperty("videoBuyReward", 5);
        CommonConfig.getInstance().refreshForced(RuntimeEnvironment.getApplication(), true);
        assertTrue(runUntil(() -> CommonConfig.getInstance().getVideoBuyReward() == 5));
        backend.rewardAdUnitId = "unit-1";
        MobileAds.fill();

        Dialog loading = watchFromTheShop();
        MobileAds.closeEarly();
        assertTrue(runUntil(() -> RewardDataControl.getInstance().isRewardReady()));
        assertEquals(loading, ShadowDialog.getLatestDialog());
        assertFalse(onServer.has("diamonds"));

        Dialog loadingAgain = watchFromTheShop();
        MobileAds.watchToTheEnd("diamonds", 5);
        assertTrue(runUntil(() -> ShadowDialog.getLatestDialog() != loadingAgain));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(runUntil(() -> onServer.has("diamonds")));
        assertEquals(5, onServer.get("diamonds").getAsInt());
    }
}
