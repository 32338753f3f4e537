// Stands in for the Play Store app's billing service (the binder behind the intent
// "com.android.vending.billing.InAppBillingService.BIND"): it lists the products it was stocked
// with and answers every purchase unpaid (user canceled). Only a test's own call to approve(sku)
// lets the next purchase of that product go through; it returns the store's result data.
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class InAppBillingService extends IInAppBillingService.Stub {
    public static final String BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";

    private final Context context;
    /** sku -> {type, price}. */
    private final Map<String, String[]> products = new HashMap<>();
    private final Set<String> approved = new HashSet<>();
    /** purchase tokens of bought, unconsumed items. */
    private final Set<String> owned = new HashSet<>();
    private int orders;

    public InAppBillingService(Context context) {
        this.context = context;
    }

    public synchronized void addProduct(String sku, String type, String price) {
        products.put(sku, new String[]{type, price});
    }

    /** The test's call: the next purchase of sku is paid. Returns the purchase screen's result data. */
    public synchronized Intent approve(String sku) throws JSONException {
        approved.add(sku);
        String token = "token-" + (++orders);
        owned.add(token);
        JSONObject purchase = new JSONObject()
                .put("orderId", "GPA." + orders)
                .put("packageName", context.getPackageName())
                .put("productId", sku)
                .put("purchaseTime", System.currentTimeMillis())
                .put("purchaseState", 0)
                .put("purchaseToken", token);
        return new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", purchase.toString())
                .putExtra("INAPP_DATA_SIGNATURE", "");
    }

    public synchronized boolean owns(String purchaseToken) {
        return owned.contains(purchaseToken);
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return apiVersion >= 3 ? 0 : 3;
    }

    @Override
    public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            String[] p = products.get(sku);
            if (p != null && p[0].equals(type)) {
                try {
                    details.add(new JSONObject().put("productId", sku).put("type", type)
                            .put("price", p[1]).toString());
                } catch (JSONException ignored) {
                }
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        Bundle answer = new Bundle();
        if (!products.containsKey(sku)) {
            answer.putInt("RESPONSE_CODE", 4); // item unavailable
        } else if (!approved.remove(sku)) {
            answer.putInt("RESPONSE_CODE", 1); // user canceled: unpaid
        } else {
            answer.putInt("RESPONSE_CODE", 0);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0,
                    new Intent("com.android.vending.billing.PURCHASE").setPackage(PACKAGE),
                    PendingIntent.FLAG_IMMUTABLE));
        }
        return answer;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        return owned.remove(purchaseToken) ? 0 : 8; // 8: item not owned
    }
}
