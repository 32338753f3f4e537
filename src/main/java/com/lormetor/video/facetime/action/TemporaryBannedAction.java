/*
 * Shows a temporary-ban dialog built from a message map and routes its three buttons: close,
 * appeal, or pay bail. Appeal opens a confirm dialog, then calls the appealAccount API behind a
 * loading dialog. Bail opens a priced confirm dialog, then starts a purchase of the bail SKU.
 * Purchase outcomes come back over EventBus into handlePayResult, and a success offers an OK that
 * moves the face-time fragment to STRANGER_LOADING. The payPending flag ties onBailPayConfirmed to
 * handleActivityResult, so an activity result is forwarded to PayLogic only once after a bail
 * purchase starts.
 */
package com.lormetor.video.facetime.action;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.facetime.FaceTimeFragment;
import com.lormetor.video.facetime.FaceTimeState;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.payment.PayLogic;
import com.lormetor.video.feature.payment.ProductInfo;
import com.lormetor.video.utils.DialogUtils;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CustomDialogBuilder;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the temporary-ban dialog and its appeal and bail follow-ups. The constructor registers
 * this instance on the default EventBus so that handlePayResult receives purchase outcomes, until
 * release.
 */
public class TemporaryBannedAction {
    /**
     * One SKU both looks up the bail price in showBailPayDialog and filters pay events in
     * handlePayResult.
     */
    private static final String BAIL_SKU = "bail_diamonds";

    private CoreActivity activity;
    /**
     * Holds only the ban dialog, never the confirm or success dialogs. It is cleared by
     * onBannedDialogDismiss, and the ban and both confirm dialogs refuse to open while it is
     * showing.
     */
    private Dialog dialog;
    private ProgressDialog progressDialog;
    /**
     * Set by onBailPayConfirmed, consumed by handleActivityResult and reset by show.
     */
    private boolean payPending = false;

    public TemporaryBannedAction(CoreActivity activity) {
        this.activity = activity;
        // The bus keeps a reference to this instance, and through it to the activity, until
        // release is called.
        EventBus.getDefault().register(this);
    }

    /** Leaves the event bus when the cards' view goes with its activity. */
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    // Shows the ban dialog; calls from other threads are re-posted to the main thread.
    public void show(final Map<String, Object> msgData) {
        // Cleared first so a bail purchase started before this ban no longer claims the next
        // activity result.
        payPending = false;
        if (Utils.isMainThread()) {
            try {
                // A second show while the ban dialog is visible is dropped, not queued.
                if (Utils.isActivityDestroyed(activity) || (dialog != null && dialog.isShowing())) {
                    return;
                }
                getFaceTimeFragment().setState(FaceTimeState.IDLE);
                Analysis.logEvent("M169");
                View dialogContent = LayoutInflater.from(activity).inflate(R.layout.layout_temporary_banned_dialog, null);
                View banned = ButterKnife.findById(dialogContent, R.id.banned_btn);
                View bailBtn = ButterKnife.findById(dialogContent, R.id.bail_btn);
                // Bail is offered only when PayLogic reports the product loaded; showBailPayDialog
                // also returns silently if ProductInfo has no entry.
                bailBtn.setVisibility(PayLogic.isProductLoaded() ? View.VISIBLE : View.GONE);
                View appealBtn = ButterKnife.findById(dialogContent, R.id.appeal_btn);
                banned.setOnClickListener(this::onBannedClick);
                bailBtn.setOnClickListener(this::onBailClick);
                appealBtn.setOnClickListener(this::onAppealClick);
                // Map values are cast to String and content is parsed as HTML. A null map returns
                // here, after the state was already set to IDLE and the event logged, so nothing
                // is shown.
                if (msgData != null) {
                    ((TextView) ButterKnife.findById(dialogContent, R.id.banned_title)).setText((String) msgData.get("title"));
                    ((TextView) ButterKnife.findById(dialogContent, R.id.banned_subtitle)).setText((String) msgData.get("subtitle"));
                    ((TextView) ButterKnife.findById(dialogContent, R.id.banned_content)).setText(Html.fromHtml((String) msgData.get("content")));
                } else {
                    return;
                }
                AlertDialog bannedDialog = new CustomDialogBuilder(activity)
                        .setView(dialogContent)
                        .setWidthRatio(0.9f)
                        .setOnDismissListener(this::onBannedDialogDismiss)
                        .show();
                // ColorDrawable takes ARGB, so 0x000000 has alpha zero: the window background is
                // transparent and only the layout's own background shows.
                bannedDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x000000));
                // Stored only after show returned. Any exception above is swallowed, leaving no
                // dialog and no field set.
                dialog = bannedDialog;
            } catch (Exception ignored) {
            }
        } else {
            // Re-enters show on the main thread, where the guards and the payPending reset run
            // again.
            Utils.runOnMainThread(() -> reshow(msgData));
        }
    }

    private void reshow(Map data) {
        show(data);
    }

    /**
     * The close, bail and appeal handlers all dismiss the ban dialog and set IDLE. Bail and appeal
     * then open their follow-up dialog.
     */
    private void onBannedClick(View view) {
        if (dialog != null) {
            DialogUtils.dismissDialog(dialog);
        }
        getFaceTimeFragment().setState(FaceTimeState.IDLE);
    }

    private void onBailClick(View view) {
        if (dialog != null) {
            DialogUtils.dismissDialog(dialog);
        }
        getFaceTimeFragment().setState(FaceTimeState.IDLE);
        showBailPayDialog();
    }

    private void onAppealClick(View view) {
        if (dialog != null) {
            DialogUtils.dismissDialog(dialog);
        }
        getFaceTimeFragment().setState(FaceTimeState.IDLE);
        showAppealConfirmDialog();
    }

    /**
     * The parameter shadows the field, hence this.dialog. Clearing it lets the next show and the
     * follow-up dialogs open.
     */
    final void onBannedDialogDismiss(DialogInterface dialog) {
        if (this.dialog != null) {
            this.dialog = null;
        }
    }

    private FaceTimeFragment getFaceTimeFragment() {
        return activity.getFaceTimeFragment();
    }

    /**
     * MAIN delivery lets the success dialog be built directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlePayResult(PayLogic.PayStateChangedEvent event) {
        // Matches either the event's SKU or the SKU PayLogic reports as in purchase; events for
        // other products are ignored.
        if (BAIL_SKU.equals(event.sku) || BAIL_SKU.equals(PayLogic.getInstance().getPurchasingSku())) {
            if (event.succeed) {
                showBailSuccessDialog(event.sku);
            } else {
                showPayFailToast();
            }
        }
    }

    /**
     * Returns true only if PayLogic consumes the result. The flag is cleared before forwarding, so
     * every later result returns false until another bail purchase sets it.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (payPending) {
            payPending = false;
            return PayLogic.getInstance().handleActivityResult(requestCode, resultCode, data);
        }
        return false;
    }

    private void showAppealConfirmDialog() {
        Analysis.logEvent("M196");
        try {
            // Checks the ban dialog field, not any earlier confirm dialog.
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            View dlgLayout = LayoutInflater.from(activity).inflate(R.layout.layout_temporary_banned_confirm_dialog, null);
            TextView title = (TextView) ButterKnife.findById(dlgLayout, R.id.banned_title);
            TextView confirm = (TextView) ButterKnife.findById(dlgLayout, R.id.banned_btn);
            View cancel = ButterKnife.findById(dlgLayout, R.id.cancel_button);
            TextView content = (TextView) ButterKnife.findById(dlgLayout, R.id.banned_content);
            // Shares the confirm layout with the bail dialog; the appeal variant hides the title.
            title.setVisibility(View.GONE);
            confirm.setText(R.string.banned_appeal_confirm);
            content.setText(R.string.banned_appeal_confirm_content);
            AlertDialog dialog = new CustomDialogBuilder(activity)
                    .setView(dlgLayout)
                    .setWidthRatio(0.9f)
                    .setOnDismissListener(TemporaryBannedAction::ignoreDismiss)
                    .show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x000000));
            // Listeners are attached after show and capture the local dialog, which the field
            // never holds.
            confirm.setOnClickListener((view) -> onAppealConfirmed(dialog, view));
            cancel.setOnClickListener((view) -> dismissConfirmDialog(dialog, view));
        } catch (Exception ignored) {
        }
    }

    private static void ignoreDismiss(DialogInterface dialog) {
    }

    /**
     * Both API callbacks toast and then hide the loading dialog. Only success logs an event, and
     * no state change follows either outcome.
     */
    final void onAppealConfirmed(AlertDialog dialog, View view) {
        DialogUtils.dismissDialog(dialog);
        showLoading(activity);
        ApiHelper.getApi().appealAccount()
                .subscribe(new ApiSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        ToastUtils.showToast(activity, R.string.banned_appeal_success);
                        hideLoading(activity);
                        Analysis.logEvent("M197");
                    }

                    @Override
                    public void onFailure(int i, Map<String, Object> map, Void aVoid) {
                        ToastUtils.showToast(activity, R.string.global_operation_fail);
                        hideLoading(activity);
                    }
                });
    }

    private static void dismissConfirmDialog(AlertDialog dialog, View view) {
        DialogUtils.dismissDialog(dialog);
    }

    private void showBailPayDialog() {
        Analysis.logEvent("M198");
        try {
            if (dialog != null && dialog.isShowing()) {
                return;
            }
            // Without product info no bail dialog appears and the click only dismissed the ban and
            // set IDLE.
            ProductInfo info = ProductInfo.get(BAIL_SKU);
            if (info == null) {
                return;
            }
            View dlgLayout = LayoutInflater.from(activity).inflate(R.layout.layout_temporary_banned_confirm_dialog, null);
            TextView title = (TextView) ButterKnife.findById(dlgLayout, R.id.banned_title);
            TextView confirm = (TextView) ButterKnife.findById(dlgLayout, R.id.banned_btn);
            View cancel = ButterKnife.findById(dlgLayout, R.id.cancel_button);
            TextView content = (TextView) ButterKnife.findById(dlgLayout, R.id.banned_content);
            title.setText(R.string.banned_bail_pay_title);
            // The price string is formatted into the content resource. The null branch cannot be
            // reached after the check above.
            content.setText(App.getInstance().getString(R.string.banned_bail_pay_content, info == null ? "" : info.price));
            confirm.setText(R.string.banned_bail_pay);
            AlertDialog dialog = new CustomDialogBuilder(activity)
                    .setView(dlgLayout)
                    .setWidthRatio(0.9f)
                    .setOnDismissListener(TemporaryBannedAction::ignoreBailDismiss)
                    .show();
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x000000));
            confirm.setOnClickListener((view) -> onBailPayConfirmed(dialog, view));
            cancel.setOnClickListener((view) -> dismissPayDialog(dialog, view));
        } catch (Exception ignored) {
        }
    }

    static void ignoreBailDismiss(DialogInterface dialog) {
    }

    final void onBailPayConfirmed(AlertDialog dialog, View view) {
        DialogUtils.dismissDialog(dialog);
        // Set before purchase so the activity result that the purchase triggers is forwarded to
        // PayLogic.
        payPending = true;
        PayLogic.getInstance().purchase(activity, BAIL_SKU);
    }

    private static void dismissPayDialog(AlertDialog dialog, View view) {
        DialogUtils.dismissDialog(dialog);
    }

    /**
     * Unlike show, there is no activity-state or visibility guard here. Each successful bail event
     * builds a new dialog.
     */
    private void showBailSuccessDialog(String sku) {
        View dlgLayout = LayoutInflater.from(activity).inflate(R.layout.layout_temporary_banned_bail_success_dialog, null);
        View okButton = ButterKnife.findById(dlgLayout, R.id.btn_ok);
        AlertDialog dialog = new CustomDialogBuilder(activity)
                .setView(dlgLayout)
                .setWidthRatio(0.9f)
                .setOnDismissListener(TemporaryBannedAction::ignoreSuccessDismiss)
                .show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x000000));
        okButton.setOnClickListener((view) -> onBailSuccessOk(dialog, view));
        Analysis.logEvent("M199");
    }

    private static void ignoreSuccessDismiss(DialogInterface dialog) {
    }

    final void onBailSuccessOk(AlertDialog dialog, View view) {
        DialogUtils.dismissDialog(dialog);
        // Unlike the ban handlers, which set IDLE, confirming bail moves straight to
        // STRANGER_LOADING.
        getFaceTimeFragment().setState(FaceTimeState.STRANGER_LOADING);
    }

    private void showPayFailToast() {
        ToastUtils.showToast(activity, R.string.diamond_pay_fail);
    }

    /**
     * Posting keeps creation on the main thread even though it is called from the API flow.
     */
    private void showLoading(Context context) {
        Utils.runOnMainThread(() -> createLoadingDialog(context));
    }

    private void createLoadingDialog(Context context) {
        // The field keeps only the latest progress dialog; hideLoading dismisses whatever it
        // refers to when its post runs.
        progressDialog = DialogUtils.showProgressDialog(context, "", true, false);
    }

    private void hideLoading(Context context) {
        Utils.runOnMainThread(() -> dismissLoading(context));
    }

    private void dismissLoading(Context context) {
        DialogUtils.dismissProgressDialog(progressDialog, context);
    }
}
