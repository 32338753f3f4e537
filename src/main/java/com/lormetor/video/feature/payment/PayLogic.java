package com.lormetor.video.feature.payment;

import android.app.Activity;
import android.content.Intent;

import com.lormetor.video.App;
import com.lormetor.video.utils.MyLog;

import org.greenrobot.eventbus.EventBus;

/**
 * Purchases through the store (Google Play in-app billing). Products the store describes are held
 * as ProductInfo; a purchase reports its result as PayStateChangedEvent. The store's billing client
 * is not in this tree, so no product loads here and every purchase ends unpaid.
 */
public class PayLogic {
    private static final String TAG = "Meshing." + PayLogic.class.getSimpleName();
    private static final PayLogic instance = new PayLogic();

    public static PayLogic getInstance() {
        return instance;
    }

    public static boolean isProductLoaded() {
        return !ProductInfo.isEmpty();
    }

    public void start(App app) {
        MyLog.info(TAG, "start, products loaded: " + isProductLoaded());
    }

    /** The SKU of the purchase flow in progress; none is ever in progress here. */
    public String getPurchasingSku() {
        return null;
    }

    public void purchase(Activity activity, String sku) {
        MyLog.info(TAG, "purchase " + sku + ": the store has described no product");
        EventBus.getDefault().post(new PayStateChangedEvent(sku, false, null));
    }

    /** True when the result belongs to a purchase flow this class started; none is started here. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public static class PayStateChangedEvent {
        public final String sku;
        public final boolean succeed;
        public final String orderId;

        public PayStateChangedEvent(String sku, boolean succeed, String orderId) {
            this.sku = sku;
            this.succeed = succeed;
            this.orderId = orderId;
        }
    }
}
