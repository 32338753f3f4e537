package com.lormetor.video.feature.usercenter;

import static com.lormetor.video.feature.payment.Shop.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.payment.Shop;
import com.lormetor.video.feature.vip.VipSubscriptionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class PrepaidActivityTest extends AppTest {

    @Test
    public void shopSellsOnlyStoreProductsAndAnUnpaidPurchaseAddsNoDiamonds() {
        storeAccount("Ben");
        Shop.open(RuntimeEnvironment.getApplication(), backend);
        // opened for a super like the user can't afford: a non-VIP user is offered VIP
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrepaidActivity.class).putExtra("extra_reason", 1);
        PrepaidActivity activity = Robolectric.buildActivity(PrepaidActivity.class, intent).setup().get();
        View goVip = activity.findViewById(R.id.goto_vipsubscrip);
        assertEquals(View.VISIBLE, goVip.getVisibility());
        goVip.performClick();
        assertEquals(VipSubscriptionActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.layout_diamond_list);
        await(() -> list.getAdapter().getItemCount() == 1); // "not_in_store" is left out
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        TextView price = (TextView) row.itemView.findViewById(R.id.tv_pripaid_price);
        assertEquals("$0.99", price.getText().toString());
        price.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.diamond_pay_fail), ShadowToast.getTextOfLatestToast());
        assertTrue(backend.accounts.get(Account.getCurrentToken()).get("diamonds") == null);
    }
}
