package com.lormetor.video.feature.payment;

import static com.lormetor.video.AppTest.runUntil;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.android.vending.billing.InAppBillingService;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormetor.video.backend.Backend;
import com.lormetor.video.feature.payment.sdk.IabHelper;


import org.robolectric.util.ReflectionHelpers;

/**
 * Shared set-up of the payment tests: the store stand-in bound where the billing helper looks for
 * the store, the backend's products ("diamonds_100": 100 diamonds, "vip_month", the VIP gift
 * "give_members") and its purchase checks (a purchase counts only if the store issued its token;
 * the account keeps the verified order ids in "orders"), and a PayLogic started afresh.
 */
public final class Shop {
    private Shop() {
    }

    /** The store stand-in, stocked with "diamonds_100", "vip_month" and "give_members", bound where the store is looked for. */
    public static InAppBillingService bindStore(Application app) {
        Intent bind = new Intent(InAppBillingService.BIND_ACTION).setPackage(InAppBillingService.PACKAGE);
        ResolveInfo info = new ResolveInfo();
        info.serviceInfo = new ServiceInfo();
        info.serviceInfo.packageName = InAppBillingService.PACKAGE;
        info.serviceInfo.name = "InAppBillingService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(bind, info);
        InAppBillingService store = new InAppBillingService(app);
        store.addProduct("diamonds_100", IabHelper.ITEM_TYPE_INAPP, "$0.99");
        store.addProduct("vip_month", IabHelper.ITEM_TYPE_SUBS, "$9.99");
        store.addProduct("give_members", IabHelper.ITEM_TYPE_INAPP, "$2.49");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(InAppBillingService.PACKAGE, "InAppBillingService"), store);
        return store;
    }

    public static InAppBillingService open(Application app, Backend backend) throws InterruptedException {
        InAppBillingService store = bindStore(app);
        backend.on("/Diamonds/getDiamondProducts", r -> Backend.ok(new JsonParser().parse(
                "[{id:'diamonds_100',count:100,originalCount:100},{id:'not_in_store',count:5,originalCount:5}]")));
        backend.on("/Subscriptions/getSubscriptionProducts", r -> Backend.ok(new JsonParser().parse(
                "[{id:'vip_month',duration:1,timeUnit:'MONTH',price:9.99}]")));
        backend.on("/Pays/androidVerify", r -> {
            JsonObject purchase = storePurchase(r, store);
            if (purchase == null) {
                return Backend.fail(400);
            }
            if (!r.account.has("orders")) r.account.add("orders", new JsonArray());
            r.account.getAsJsonArray("orders").add(purchase.get("orderId"));
            if (purchase.get("productId").getAsString().equals("diamonds_100")) {
                r.account.addProperty("diamonds", diamonds(r.account) + 100);
            }
            return Backend.ok(null);
        });
        backend.on("/Pays/androidSubscription", r -> {
            if (storePurchase(r, store) == null) {
                return Backend.fail(400);
            }
            JsonObject extra = r.account.getAsJsonObject("extra");
            extra.addProperty("subscriptionExpired", false);
            extra.addProperty("isSubscribed", true);
            extra.addProperty("subscriptionExpiresIn", System.currentTimeMillis() + 30 * 86400000.0);
            return Backend.ok(null);
        });

        ReflectionHelpers.setStaticField(PayLogic.class, "instance", null);
        ReflectionHelpers.setStaticField(PayLogic.class, "productLoaded", false);
        PayLogic.getInstance().start(app);
        assertTrue(runUntil(PayLogic::isProductLoaded));
        return store;
    }

    private static int diamonds(JsonObject account) {
        return account.has("diamonds") ? account.get("diamonds").getAsInt() : 0;
    }

    /** The purchase the request body carries, if the store issued its token. */
    private static JsonObject storePurchase(Backend.Request r, InAppBillingService store) {
        JsonObject body = new JsonParser().parse(r.body).getAsJsonObject();
        JsonObject purchase = new JsonParser().parse(body.get("original").getAsString()).getAsJsonObject();
        return r.account != null && store.owns(purchase.get("purchaseToken").getAsString()) ? purchase : null;
    }
}
