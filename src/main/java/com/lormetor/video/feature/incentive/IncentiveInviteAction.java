/*
 * Shows a dialog offering diamonds for a Facebook app invite, and after a successful invite
 * replaces it with a success dialog. The outcome goes to an IncentiveActionCallback. create shows
 * the invite dialog at once. The dialog field holds whichever dialog is current and is read by the
 * progress toggle, the back handling and dismiss. The hosting activity must pass its activity
 * results to handleActivityResult, because the invite result only reaches the registered Facebook
 * callback through callbackManager.
 */
package com.lormetor.video.feature.incentive;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.utils.DialogUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CustomDialogBuilder;

public class IncentiveInviteAction implements IncentiveAction {
    private BaseActivity activity;
    /**
     * Created once per action. The Facebook callback registered in invite is tied to this manager,
     * so results passed to handleActivityResult reach it.
     */
    private CallbackManager callbackManager;
    /**
     * Holds the invite dialog or the success dialog, whichever is current, and is null once that
     * dialog is dismissed.
     */
    private AlertDialog dialog;
    private IncentiveActionCallback callback;
    private IncentiveEvent event;

    /**
     * Shows the invite dialog right away. The caller must keep the returned action so it can pass
     * on activity results and back presses and call dismiss.
     */
    public static IncentiveInviteAction create(BaseActivity activity, IncentiveActionCallback callback, IncentiveEvent event) {
        IncentiveInviteAction action = new IncentiveInviteAction(activity, callback, event);
        action.showInviteDialog();
        return action;
    }

    private IncentiveInviteAction(BaseActivity activity, IncentiveActionCallback callback, IncentiveEvent event) {
        this.activity = activity;
        this.callback = callback;
        this.event = event;
        callbackManager = CallbackManager.Factory.create();
    }

    private void showInviteDialog() {
        MyLog.warn("Meshing.mesh_facetime", "显示邀请对话框");
        // While a dialog is still referenced, this guard stops a second call from stacking another
        // invite dialog.
        if (dialog == null) {
            ViewGroup inviteDialogView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.invite_dialog, null);
            inviteDialogView.findViewById(R.id.invite_cancel).setOnClickListener(this::onCancelClick);
            inviteDialogView.findViewById(R.id.invite_go).setOnClickListener(this::onGoClick);
            // For example, 50 diamonds gives "50 " followed by the diamond_title string.
            String text = event.diamonds + " " + activity.getString(R.string.diamond_title);
            ((TextView) inviteDialogView.findViewById(R.id.incentive_dialog_diamonds)).setText(text);

            // Cancelling by back or an outside touch reports onCancel. Any dismiss clears the
            // field through onDialogDismiss.
            dialog = new CustomDialogBuilder(activity)
                    .setView(inviteDialogView)
                    .setOnDismissListener(this::onDialogDismiss)
                    .setOnCancelListener(this::onDialogCancel)
                    .show();
        }
    }

    /**
     * Reports cancellation only. It does not close the dialog itself.
     */
    private void onCancelClick(View v) {
        callback.onCancel();
    }

    private void onGoClick(View v) {
        invite();
    }

    /**
     * showSuccessDialog dismisses the invite dialog and then stores the success dialog in the
     * field. If this listener runs after that, the identity check keeps it from clearing the newer
     * reference.
     */
    private void onDialogDismiss(DialogInterface dialog) {
        if (this.dialog == dialog) {
            this.dialog = null;
        }
    }

    private void onDialogCancel(DialogInterface dialog) {
        callback.onCancel();
    }

    /**
     * If app invites can't be shown, a failure toast appears and cancel is reported at once.
     * Otherwise the progress view in the invite dialog is shown and the Facebook invite dialog
     * opens.
     */
    public void invite() {
        if (!AppInviteDialog.canShow()) {
            ToastUtils.showToast(App.getInstance(), R.string.invite_failed);
            callback.onCancel();
            return;
        }
        postProgressVisible(true);
        AppInviteContent content = new AppInviteContent.Builder()
                .setApplinkUrl("https://fb.me/APP_LINK_ID")
                .setPreviewImageUrl("https://images.example/res/img/invite.jpg")
                .build();

        // This local is the Facebook invite dialog and hides the dialog field inside this method.
        AppInviteDialog dialog = new AppInviteDialog(activity);
        dialog.registerCallback(callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
            @Override
            public void onSuccess(AppInviteDialog.Result result) {
                MyLog.info("Meshing.mesh_facetime", "facebook邀请成功， result = " + result.getData());
                // Success moves to the success dialog. The caller's onSuccess fires only when the
                // user closes that dialog.
                Utils.runOnMainThread(() -> showSuccess());
            }

            @Override
            public void onCancel() {
                MyLog.info("Meshing.mesh_facetime", "facebook邀请， onCancel");
                ToastUtils.showToast(App.getInstance(), R.string.invite_canceled);
                // Cancel and error only hide the progress view. The invite dialog stays open, so
                // the user can press go again or cancel.
                postProgressVisible(false);
            }

            @Override
            public void onError(FacebookException error) {
                MyLog.info("Meshing.mesh_facetime", "facebook邀请， onError", error);
                ToastUtils.showToast(App.getInstance(), R.string.invite_failed);
                postProgressVisible(false);
            }
        });
        dialog.show(content);
    }

    /**
     * Every progress change is posted to the main thread, so the Facebook callbacks can call this
     * whatever thread they run on.
     */
    private void postProgressVisible(boolean visible) {
        Utils.runOnMainThread(() -> setProgressVisible(visible));
    }

    private void setProgressVisible(boolean visible) {
        // After a dismiss the field is null, and any layout without a progress view returns null
        // here. In both cases the toggle is skipped.
        boolean notDismiss = dialog != null && dialog.findViewById(R.id.progress) != null;
        if (notDismiss) {
            dialog.findViewById(R.id.progress).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean handleBackPressed() {
        // The back press counts as handled while either dialog is showing.
        return dialog != null && dialog.isShowing();
    }

    @Override
    public void dismiss() {
        // Clears the field directly and reports nothing to the callback.
        DialogUtils.dismissDialog(dialog);
        dialog = null;
    }

    public void showSuccess() {
        showSuccessDialog();
    }

    /**
     * Closes the invite dialog and shows the success dialog, with the diamond count colored inside
     * the message.
     */
    private void showSuccessDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        ViewGroup inviteSuccessView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.invite_success_dialog, null);
        String diamonds = String.valueOf(event.diamonds);
        String msg = activity.getString(R.string.invite_success_dialog_msg, diamonds);
        SpannableString span = new SpannableString(msg);
        // Both searches look for the same text. For example, with 50 diamonds and a message "You
        // got 50 diamonds", the span covers the two characters "50".
        int i = msg.indexOf(String.valueOf(event.diamonds));
        int index = msg.indexOf(diamonds);
        int end = index + diamonds.length();
        // The 0xff prefix makes the color fully opaque.
        span.setSpan(new ForegroundColorSpan(0xfffe1866), i, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ((TextView) inviteSuccessView.findViewById(R.id.invite_success_msg)).setText(span);

        // The OK button and cancelling both report success, because the invite has already gone
        // through. Dismissing only clears the field.
        dialog = new CustomDialogBuilder(activity).setView(inviteSuccessView)
                .setPositiveButton(R.string.global_cool, this::onSuccessOkClick)
                .setOnDismissListener(this::onSuccessDismiss)
                .setOnCancelListener(this::onSuccessCancel)
                .show();
    }

    private void onSuccessOkClick(DialogInterface dialog, int which) {
        callback.onSuccess();
    }

    private void onSuccessDismiss(DialogInterface dialog) {
        this.dialog = null;
    }

    private void onSuccessCancel(DialogInterface dialog) {
        callback.onSuccess();
    }
}
