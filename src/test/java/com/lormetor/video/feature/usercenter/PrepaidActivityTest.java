package com.lormetor.video.feature.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.google.gson.JsonParser;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.payment.PayLogic;
import com.lormetor.video.feature.payment.Shop;
import com.lormetor.video.feature.vip.VipSubscriptionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PrepaidActivityTest extends AppTest {

    @Test
    public void shopSellsOnlyStoreProductsAndOnlyAPaidPurchaseAddsDiamonds() throws Exception {
        storeAccount("Ben");
        // a pack the server lists and the store does not sell
        backend.shop.diamondProducts.add(new JsonParser().parse("{id:'not_in_store',count:5,originalCount:5}"));
        InAppBillingService store = Shop.open(RuntimeEnvironment.getApplication(), backend);
        // opened for a super like the user can't afford: a non-VIP user is offered VIP
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrepaidActivity.class).putExtra("extra_reason", 1);
        PrepaidActivity activity = Robolectric.buildActivity(PrepaidActivity.class, intent).setup().get();
        View goVip = activity.findViewById(R.id.goto_vipsubscrip);
        assertEquals(View.VISIBLE, goVip.getVisibility());
        goVip.performClick();
        assertEquals(VipSubscriptionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.layout_diamond_list);
        assertTrue(runUntil(() -> list.getAdapter().getItemCount() == 1)); // "not_in_store" is left out
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        TextView price = (TextView) row.itemView.findViewById(R.id.tv_pripaid_price);
        assertEquals("$0.99", price.getText().toString());
        price.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.diamond_pay_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.accounts.get(Account.getCurrentToken()).get("diamonds") == null);

        Intent paid = store.approve("diamonds_100");
        price.performClick();
        shadowOf(activity).callOnActivityResult(PayLogic.REQUEST_CODE, Activity.RESULT_OK, paid);
        TextView count = (TextView) activity.findViewById(R.id.tv_diamond_count);
        assertTrue(runUntil(() -> "100".equals(count.getText().toString())));
        assertEquals(activity.getString(R.string.diamond_pay_succ), ShadowToast.getTextOfLatestToast());
    }
}
