/*
 * Buys the "give_members" product and asks the server to grant membership to a friend. giveMember
 * either resubmits a pending paid order or starts a purchase through PayLogic. The result arrives
 * in handlePayResult, which is only called after registerEventBus. A successful payment is stored
 * as a pending order and sent to presentVip. On server success the pending order is cleared and
 * the friend is marked VIP. Its super-like state is adjusted, an update event is posted, an IM
 * message is sent and the chat is opened. A failed server call leaves the pending order in place,
 * so the next giveMember retries without paying again.
 */
package com.lormetor.video.feature.vip;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.feature.im.ImSdk;
import com.lormetor.video.feature.payment.PayLogic;
import com.lormetor.video.feature.payment.ProductInfo;
import com.lormetor.video.feature.usercenter.userinfo.UserInfoControl;
import com.lormetor.video.utils.DialogUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 赠送会员处理器
 *
 */
public class GiveMemberHandler {

    private Activity activity;
    private Friend friend;

    private ProgressDialog progressDialog;

    /**
     * The pending pair is set when a payment succeeds and cleared only after the server grants
     * membership; both being non-blank selects the retry path in giveMember.
     */
    private String pendingOrderId;
    private String pendingReceipt;

    public GiveMemberHandler(Activity activity, Friend friend) {
        this.friend = friend;
        this.activity = activity;
    }

    public void updateFriend(Friend friend) {
        if (friend != null) {
            MyLog.debug("更新用户信息 name:" + friend.getUserName() +";giveid:" + friend.getUserId() );
            this.friend = friend;
        }
    }

    public void giveMember() {
        // The retry path skips the purchase entirely and sends the stored pair for the current
        // friend, which updateFriend may have replaced since the payment.
        if (hasPendingOrder()) {
            // 存在未完成的订单，继续提交服务端赠送
            MyLog.error("有未完成的订单，继续提交服务端赠送 giveid:"+ friend.getUserId());
            requestGiveMember(pendingOrderId, pendingReceipt, friend.getUserId());
            Analysis.logEvent("M206");
            return;
        }

        ProductInfo productInfo = ProductInfo.get("give_members");
        // Without store product info the gift cannot be bought, so only a toast is shown and no
        // analytics event is logged.
        if (productInfo == null) {
            ToastUtils.showToast(App.getInstance(), R.string.give_member_no_support);
        } else {
            // 开始进行购买
            PayLogic.getInstance().purchase(activity, "give_members");
            Analysis.logEvent("M206");
        }
    }

    public String getPriceText() {
        ProductInfo productInfo = ProductInfo.get("give_members");
        // Returns a fixed fallback text when the store has no info for the product, otherwise the
        // store's price string.
        return productInfo == null ? "$1.99" : productInfo.price;
    }

    /**
     * Delivered on the main thread, and only while this instance is registered on the default
     * EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayResult(PayLogic.PayStateChangedEvent event) {
        // Accepts the event if either the event's sku or the sku PayLogic reports as currently
        // purchasing is the gift product; results for other products are ignored.
        if ("give_members".equals(event.sku)
                || "give_members".equals(PayLogic.getInstance().getPurchasingSku())) {
            if (event.succeed) {
                // Stored before the server request so that, if the request fails, giveMember can
                // resubmit the same pair.
                pendingOrderId = event.sku;
                pendingReceipt = event.orderId;
                onPurchaseSucceeded(event.sku, event.orderId);
            } else {
                onPayFailed();
            }
        }
    }

    private boolean hasPendingOrder() {
        return !Utils.isBlank(pendingOrderId)
                && !Utils.isBlank(pendingReceipt);
    }

    private void clearPendingOrder() {
        pendingOrderId = null;
        pendingReceipt = null;
    }

    /**
     * 支付成功后，向服务器发送订单信息以领兑
     *
     * @param orderId 订单号
     * @param receipt 收据
     */
    private void onPurchaseSucceeded(String orderId, String receipt) {
        // With a null friend the payment stays recorded as pending but no request is sent.
        if (friend != null) {
            MyLog.error("购买成功，请求服务端赠送 giveid:"+ friend.getUserId());
            requestGiveMember(orderId, receipt, friend.getUserId());
        }

    }

    /**
     * 请求服务端赠送会员
     *
     * @param orderId 订单号
     * @param receipt 收据
     * @param giveId  被赠送人uid
     */
    private void requestGiveMember(String orderId, String receipt, String giveId) {
        // The progress dialog is shown before the call and hidden in both the success and failure
        // callbacks.
        showProgress("");
        ApiHelper.getApi().presentVip(
                orderId,
                receipt,
                giveId
        ).subscribe(new ApiSubscriber<Void>() {
            @Override
            public void onSuccess(Void response) {
                hideProgress();
                onGiveSucceeded();
            }

            @Override
            public void onFailure(int statusCode, Map<String, Object> headers, Void response) {
                hideProgress();
                // The pending order is not cleared here, which is what lets a later giveMember
                // retry.
                ToastUtils.showToast(activity, R.string.global_network_fail);
            }
        });

    }

    /**
     * 赠送成功，本地更新
     */
    private void onGiveSucceeded() {
        // Cleared first so that any later giveMember starts a fresh purchase instead of
        // resubmitting.
        clearPendingOrder();

        friend.setVip(true);


        // State 3 is left unchanged, 1 becomes 3, and any other value (for example 0 or 2) becomes
        // 2.
        if (friend.getSuperLikeState() != 3) {
            if (friend.getSuperLikeState() == 1) {
                friend.setSuperLikeState(3);
            } else {
                friend.setSuperLikeState(2);
            }
        }
        // 更新好友信息
        EventBus.getDefault().post(new UserInfoControl.RequestUpdateUserInfoEvent(friend));
        MyLog.debug("请求服务端赠送成功 giveid:"+ friend.getUserId());
        String text = activity.getString(R.string.give_member_im);
        // 发送 IM 消息
        ImSdk.getInstance().sendTextMessage(text, friend.getUserId());
        // 打开聊天界面
        ImSdk.getInstance().openChat(activity, friend);

        Analysis.logEvent("M207");
    }

    // 支付失败
    private void onPayFailed() {
        ToastUtils.showToast(activity, R.string.diamond_pay_fail);
    }

    /**
     * Must be called before a purchase completes, or handlePayResult never sees the result; pair
     * it with unregisterEventBus.
     */
    public void registerEventBus() {
        MyLog.error("register EventBus " + this);
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBus() {
        MyLog.error("unregister EventBus " + this);
        EventBus.getDefault().unregister(this);
    }

    // 显示/隐藏加载框
    public void showProgress(final String text) {
        // 放在主线程执行
        Utils.runOnMainThread(() -> doShowProgress(text));
    }

    /**
     * Keeps the dialog reference so doHideProgress can dismiss it; a second show replaces the
     * reference to the first dialog.
     */
    final void doShowProgress(String text) {
        progressDialog = DialogUtils.showProgressDialog(activity, text, true, false);
    }

    /**
     * Dismissal is posted to the main thread, like the show, so it can be called from API
     * callbacks.
     */
    public void hideProgress() {
        // 放在主线程执行
        Utils.runOnMainThread(() -> doHideProgress());
    }

    final void doHideProgress() {
        DialogUtils.dismissProgressDialog(progressDialog, activity);
    }
}
