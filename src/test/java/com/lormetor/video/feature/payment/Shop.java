package com.lormetor.video.feature.payment;

import static com.lormetor.video.AppTest.runUntil;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.android.vending.billing.InAppBillingService;
import com.lormetor.video.backend.Backend;

import org.robolectric.util.ReflectionHelpers;

/**
 * Shared set-up of the payment tests: a PayLogic started afresh on the store that TestApp bound,
 * stocked with the backend's products ("diamonds_100": 100 diamonds, "vip_month", the VIP gift
 * "give_members", the bail "bail_diamonds").
 */
public final class Shop {
    private Shop() {
    }

    /** Starts PayLogic afresh, waits for its products and returns the store. */
    public static InAppBillingService open(Application app, Backend backend) throws InterruptedException {
        ReflectionHelpers.setStaticField(PayLogic.class, "instance", null);
        ReflectionHelpers.setStaticField(PayLogic.class, "productLoaded", false);
        PayLogic.getInstance().start(app);
        assertTrue(runUntil(PayLogic::isProductLoaded));
        return backend.shop.store;
    }
}
