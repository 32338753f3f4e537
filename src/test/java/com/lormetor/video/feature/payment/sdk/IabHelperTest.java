package com.lormetor.video.feature.payment.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.lormetor.video.AppTest;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class IabHelperTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private InAppBillingService store;
    private IabHelper helper;
    private IabResult setup;
    private IabResult bought;
    private Purchase purchase;

    @Before
    public void startHelper() {
        store = backend.shop.store;
        helper = new IabHelper(app);
        helper.startSetup(result -> setup = result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storeListsPricesAndAnUnapprovedPurchaseComesBackUnpaid() throws Exception {
        assertTrue(setup.isSuccess());
        Inventory inventory = helper.queryInventory(Arrays.asList("diamonds_100", "gone"),
                Collections.singletonList("vip_month"));
        assertEquals("$0.99", inventory.getSkuDetails("diamonds_100").getPrice());
        assertEquals("$9.99", inventory.getSkuDetails("vip_month").getPrice());
        assertNull(inventory.getSkuDetails("gone"));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        helper.launchPurchaseFlow(activity, "diamonds_100", IabHelper.ITEM_TYPE_INAPP, 7, (r, p) -> {
            bought = r;
            purchase = p;
        });
        assertFalse(bought.isSuccess());
        assertEquals(IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED, bought.getResponse());
        assertNull(purchase);
    }

    @Test
    public void approvedPurchaseIsReadFromTheStoreResultAndConsumedOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Intent paid = store.approve("diamonds_100");
        helper.launchPurchaseFlow(activity, "diamonds_100", IabHelper.ITEM_TYPE_INAPP, 7, (r, p) -> {
            bought = r;
            purchase = p;
        });
        assertNull(bought);
        assertFalse(helper.handleActivityResult(8, Activity.RESULT_OK, paid));
        assertTrue(helper.handleActivityResult(7, Activity.RESULT_OK, paid));
        assertTrue(bought.isSuccess());
        assertEquals("diamonds_100", purchase.getSku());

        helper.consume(purchase);
        assertFalse(store.owns(purchase.getToken()));
        try {
            helper.consume(purchase);
            throw new AssertionError("a second consume must fail");
        } catch (IabException expected) {
            assertEquals(8, expected.getResult().getResponse());
        }
    }
}
