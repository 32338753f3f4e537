package com.lormetor.video.feature.vip;

import static com.lormetor.video.feature.payment.Shop.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.payment.Shop;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class VipSubscriptionActivityTest extends AppTest {

    @Test
    public void unpaidSubscriptionLeavesTheUserWithoutVip() throws Exception {
        storeAccount("Ann");
        Shop.open(RuntimeEnvironment.getApplication(), backend);
        VipSubscriptionActivity activity = Robolectric.buildActivity(VipSubscriptionActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.layout_vip_list);
        await(() -> list.getAdapter().getCount() == 2); // the guide pager and vip_month
        assertEquals(View.GONE, activity.findViewById(R.id.vip_time).getVisibility());

        View row = list.getAdapter().getView(1, null, list);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.diamond_pay_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(Account.get().isVip());
    }
}
