package com.lormetor.video.feature.incentive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.feature.usercenter.PrepaidActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class IncentiveRateViewTest extends AppTest {

    /** A new process has no incentives until the config brings them. */
    @Before
    public void noIncentives() {
        backend.config.remove("androidEncouragements");
        IncentiveEvent.parse(null);
    }

    /** Puts the review incentive in the config and fetches it as the main screen does. */
    private static void offerReview() throws InterruptedException {
        JsonObject comment = new JsonObject();
        comment.addProperty("name", IncentiveEvent.EVENT_RATE);
        comment.addProperty("showTimes", 2);
        comment.addProperty("diamonds", 50);
        backend.config.add("androidEncouragements", new JsonArray());
        backend.config.getAsJsonArray("androidEncouragements").add(comment);
        CommonConfig.getInstance().refreshForced(RuntimeEnvironment.getApplication(), true);
        assertTrue(runUntil(() -> IncentiveEvent.dumpEvent(IncentiveEvent.EVENT_RATE) != null));
    }

    private static PrepaidActivity openShop() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrepaidActivity.class).putExtra("extra_reason", 3);
        return Robolectric.buildActivity(PrepaidActivity.class, intent).setup().get();
    }

    // With no ad filled and no incentive in the config the shop offers nothing; with the review
    // incentive it walks review, screenshot, upload and pays its diamonds on the server.
    @Test
    public void theReviewIncentiveWalksItsStepsAndIsPaidOnTheServer() throws Exception {
        Account account = storeAccount("Rita");
        assertEquals(View.GONE, openShop().findViewById(R.id.layout_prepaid_footer).getVisibility());
        offerReview();
        PrepaidActivity shop = openShop();
        View footer = shop.findViewById(R.id.layout_prepaid_footer);
        footer.performClick();
        assertEquals("50 diamonds", ((TextView) shop.findViewById(R.id.incentive_dialog_diamonds)).getText().toString());
        shop.findViewById(R.id.rate_reward_write_review).performClick();
        assertEquals("market://details?id=com.lormetor.video", shadowOf(shop).getNextStartedActivity().getDataString());
        View step2 = shop.findViewById(R.id.rate_reward_step_2);
        assertTrue(runUntil(() -> step2.getVisibility() == View.VISIBLE));

        shop.findViewById(R.id.rate_reward_step2_ok).performClick();
        Intent pick = shadowOf(shop).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(shop).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        View step3 = shop.findViewById(R.id.rate_reward_step_3);
        assertTrue(runUntil(() -> step3.getVisibility() == View.VISIBLE));

        shop.findViewById(R.id.rate_reward_step_3_ok).performClick();
        assertEquals(50, awaitCount(backend.accounts.get(account.token), "diamonds"));
        assertNull(shop.findViewById(R.id.rate_reward_step_1));
        assertEquals(View.GONE, footer.getVisibility());
    }

    // Back on the first step turns the offer down: the overlay goes, the shop stays, the refusal
    // is counted and nothing is paid.
    @Test
    public void backOnTheFirstStepCancelsTheOfferWithoutPay() throws Exception {
        Account account = storeAccount("Rob");
        offerReview();
        PrepaidActivity shop = openShop();
        shop.findViewById(R.id.layout_prepaid_footer).performClick();
        shop.onBackPressed();
        assertNull(shop.findViewById(R.id.rate_reward_step_1));
        assertFalse(shop.isFinishing());
        assertEquals(1, Prefs.getInt("incentive_cancel_times_COMMENT", 0));
        assertFalse(backend.accounts.get(account.token).has("diamonds"));
    }
}
