package com.lormetor.video.feature.payment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.Diamond;
import com.lormetor.video.feature.payment.sdk.IabException;
import com.lormetor.video.feature.payment.sdk.IabHelper;
import com.lormetor.video.feature.payment.sdk.Inventory;
import com.lormetor.video.feature.payment.sdk.Purchase;
import com.lormetor.video.feature.payment.sdk.SkuDetails;
import com.lormetor.video.feature.usercenter.DiamondPriceEntity;
import com.lormetor.video.feature.vip.VipProduct;
import com.lormetor.video.utils.MyLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Sells the app's products through the store: once the store is connected it reads the store
 * details of the server's diamond and subscription products (plus the gift and bail items), buys
 * one at a time, has the server verify each purchase, and posts the outcome as a
 * PayStateChangedEvent. The server grants what was bought; nothing is granted here.
 */
public class PayLogic {
    static final String TAG = "Meshing.PayLogic";
    public static final int REQUEST_CODE = 10010;

    private static PayLogic instance;
    private static volatile boolean productLoaded;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IabHelper helper;
    private String purchasingSku;

    public static synchronized PayLogic getInstance() {
        if (instance == null) {
            instance = new PayLogic();
        }
        return instance;
    }

    public static boolean isProductLoaded() {
        return productLoaded;
    }

    public String getPurchasingSku() {
        return purchasingSku;
    }

    public void start(Context context) {
        if (helper != null) {
            return;
        }
        helper = new IabHelper(context);
        helper.startSetup(result -> {
            if (result.isSuccess()) {
                loadProducts();
            } else {
                MyLog.warn(TAG, "store not available: " + result.getMessage());
            }
        });
    }

    private void loadProducts() {
        ApiHelper.getApi().getDiamondProducts().subscribe(new ApiSubscriber<ArrayList<DiamondPriceEntity>>() {
            @Override
            public void onSuccess(ArrayList<DiamondPriceEntity> diamonds) {
                List<String> inapp = new ArrayList<>();
                inapp.add("give_members");
                inapp.add("bail_diamonds");
                for (DiamondPriceEntity d : diamonds) {
                    inapp.add(d.id);
                }
                ApiHelper.getApi().getSubscriptionProducts().subscribe(new ApiSubscriber<ArrayList<VipProduct>>() {
                    @Override
                    public void onSuccess(ArrayList<VipProduct> vips) {
                        List<String> subs = new ArrayList<>();
                        for (VipProduct v : vips) {
                            subs.add(v.id);
                        }
                        new Thread(() -> queryStore(inapp, subs)).start();
                    }
                });
            }
        });
    }

    private void queryStore(List<String> inapp, List<String> subs) {
        try {
            Inventory inventory = helper.queryInventory(inapp, subs);
            for (String sku : inapp) {
                putProduct(inventory.getSkuDetails(sku));
            }
            for (String sku : subs) {
                putProduct(inventory.getSkuDetails(sku));
            }
            productLoaded = true;
        } catch (IabException e) {
            MyLog.warn(TAG, "store products not loaded: " + e.getMessage());
        }
    }

    private static void putProduct(SkuDetails details) {
        if (details != null) {
            ProductInfo.put(new ProductInfo(details.getSku(), details.getItemType(), details.getPrice()));
        }
    }

    public void purchase(Activity activity, String sku) {
        ProductInfo info = ProductInfo.get(sku);
        if (helper == null || info == null) {
            post(false, sku, null);
            return;
        }
        purchasingSku = sku;
        helper.launchPurchaseFlow(activity, sku, info.type, REQUEST_CODE, (result, purchase) -> {
            if (purchase == null) {
                MyLog.warn(TAG, "purchase of " + sku + " failed: " + result.getMessage());
                finish(false, sku, null);
            } else {
                verify(purchase);
            }
        });
    }

    /** Returns whether the result was the store's purchase screen's. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return helper != null && helper.handleActivityResult(requestCode, resultCode, data);
    }

    private void verify(Purchase purchase) {
        PayVerifyParam param = new PayVerifyParam(purchase.getOriginalJson(), purchase.getSignature());
        boolean subscription = IabHelper.ITEM_TYPE_SUBS.equals(purchase.getItemType());
        (subscription ? ApiHelper.getApi().verifySubscription(param, "1")
                : ApiHelper.getApi().verifyAndroidPay(param, "1")).subscribe(new ApiSubscriber<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (subscription) {
                    Account.get().fetchUserInfoByServer();
                    finish(true, purchase.getSku(), purchase.getOrderId());
                } else {
                    new Thread(() -> consume(purchase)).start();
                }
            }

            @Override
            public void onFailure(int ret, Map<String, Object> error, Void result) {
                finish(false, purchase.getSku(), null);
            }
        });
    }

    private void consume(Purchase purchase) {
        try {
            helper.consume(purchase);
        } catch (IabException e) {
            MyLog.warn(TAG, "consume failed: " + e.getMessage());
        }
        mainHandler.post(() -> {
            Diamond.syncFromServer();
            finish(true, purchase.getSku(), purchase.getOrderId());
        });
    }

    private void finish(boolean succeed, String sku, String orderId) {
        post(succeed, sku, orderId);
        purchasingSku = null;
    }

    private static void post(boolean succeed, String sku, String orderId) {
        EventBus.getDefault().post(new PayStateChangedEvent(succeed, sku, orderId));
    }

    public static class PayStateChangedEvent {
        public final boolean succeed;
        public final String sku;
        public final String orderId;

        public PayStateChangedEvent(boolean succeed, String sku, String orderId) {
            this.succeed = succeed;
            this.sku = sku;
            this.orderId = orderId;
        }
    }
}
