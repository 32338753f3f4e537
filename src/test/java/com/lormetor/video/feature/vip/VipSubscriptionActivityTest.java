package com.lormetor.video.feature.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.android.vending.billing.InAppBillingService;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.payment.PayLogic;
import com.lormetor.video.feature.payment.Shop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class VipSubscriptionActivityTest extends AppTest {

    @Test
    public void subscriptionStaysUnpaidUntilTheStoreApprovesItThenTheServerMakesTheUserVip() throws Exception {
        storeAccount("Ann");
        InAppBillingService store = Shop.open(RuntimeEnvironment.getApplication(), backend);
        VipSubscriptionActivity activity = Robolectric.buildActivity(VipSubscriptionActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.layout_vip_list);
        assertTrue(runUntil(() -> list.getAdapter().getCount() == 2)); // the guide pager and vip_month
        assertEquals(View.GONE, activity.findViewById(R.id.vip_time).getVisibility());

        View row = list.getAdapter().getView(1, null, list);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.diamond_pay_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(Account.get().isVip());

        Intent paid = store.approve("vip_month");
        row.performClick();
        shadowOf(activity).callOnActivityResult(PayLogic.REQUEST_CODE, Activity.RESULT_OK, paid);
        assertTrue(runUntil(() -> activity.findViewById(R.id.vip_time).getVisibility() == View.VISIBLE));
        assertEquals(activity.getString(R.string.vip_pay_success), ShadowToast.getTextOfLatestToast());
    }
}
