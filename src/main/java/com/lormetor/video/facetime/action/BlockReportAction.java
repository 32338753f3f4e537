/*
 * Drives the report and block flows from dialog choices down to API calls. The first dialog offers
 * report, block or cancel; report then asks for a reason, and block asks for confirmation. Each
 * finished report or block shows a success toast, sends its request through ApiHelper subscribed
 * with ApiSubscriber.create(), and calls FaceTimeHelper.onReportOrBlock. The banned-account dialog
 * is separate: it is built on the main thread and tracked in a static weak reference so a second
 * one is not stacked while one is showing.
 */
package com.lormetor.video.facetime.action;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.facetime.FaceTimeFragment;
import com.lormetor.video.facetime.FaceTimeHelper;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.feedback.FeedbackActivity;
import com.lormetor.video.utils.DialogUtils;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CustomDialogBuilder;

import java.lang.ref.WeakReference;

/**
 * Static helpers for the report, block and banned dialogs. Follow-up work for report and block
 * goes through fragment.runOnPeerWindow, so a stranger chat's peer frame is captured first.
 */
public class BlockReportAction {
    public static void showReportOrBlockDialog(CoreActivity activity, FaceTimeFragment fragment, String targetUserId) {
        Resources res = activity.getResources();
        String[] option = {
                res.getString(R.string.report),
                res.getString(R.string.global_block),
                res.getString(android.R.string.cancel)
        };
        new CustomDialogBuilder(activity)
                .setItems(option, (dialog, which) -> {
                    onReportOrBlockChoice(activity, fragment, targetUserId, dialog, which);
                })
                .setWidthRatio(0.92F)
                .show();
    }

    /**
     * which is the tapped index in the option array built above: 0 is report, 1 is block and 2 is
     * cancel. Block does nothing for users where Utils.isUnblockableUser returns true, so no
     * confirmation appears for them.
     */
    static void onReportOrBlockChoice(CoreActivity activity, FaceTimeFragment fragment, String targetUserId, DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                showReportDialog(activity, fragment, targetUserId);
                break;
            case 1:
                if (!Utils.isUnblockableUser(targetUserId)) {
                    showBlockDialog(activity, fragment, targetUserId);
                }
                break;
            case 2:
            default:
                break;
        }
    }

    public static void showReportDialog(CoreActivity activity, FaceTimeFragment fragment, String targetUserId) {
        // An empty channelId makes submitReport use reportUser instead of reportVideo, and no
        // onFinish is given.
        showReportReasonDialog(activity, fragment, targetUserId, "", null);
    }

    public static void showReportReasonDialog(CoreActivity activity, FaceTimeFragment fragment, String targetUserId, String channelId, Runnable onFinish) {
        String[] reasonName;
        String[] reasonDisplayName;

        // reasonName and reasonDisplayName are parallel arrays indexed by the tapped item, so they
        // must keep the same order and length. The incorrect-gender reason is offered only when
        // matchGender is not 0.
        if (Account.get().matchGender == 0) {
            reasonName = new String[]{"indecentExposure", "cyberbullying"};
            reasonDisplayName = new String[]{
                    activity.getString(R.string.report_indecent_exposure),
                    activity.getString(R.string.report_cyberbullying)
            };
        } else {
            reasonName = new String[]{"incorrectGender", "indecentExposure", "cyberbullying"};
            reasonDisplayName = new String[]{
                    activity.getString(R.string.report_incorrect_gender),
                    activity.getString(R.string.report_indecent_exposure),
                    activity.getString(R.string.report_cyberbullying)
            };
        }

        new CustomDialogBuilder(activity)
                .setTitle(R.string.report_title)
                .setItems(reasonDisplayName, (dialog, which) -> {
                    onReportReasonSelected(reasonName, activity, targetUserId, fragment, channelId, onFinish, dialog, which);
                })
                .setWidthRatio(0.92F)
                .show();
    }

    static void onReportReasonSelected(String[] reasonName, CoreActivity activity, String targetUserId, FaceTimeFragment fragment, String channelId, Runnable onFinish, DialogInterface dialog, int which) {
        // An incorrect-gender report goes straight to its own endpoint, without runOnPeerWindow
        // and without the channelId.
        if ("incorrectGender".equals(reasonName[which])) {
            reportIncorrectGender(activity, targetUserId);
        } else {
            String reason = reasonName[which];
            reportUser(activity, fragment, reason, targetUserId, channelId);
        }
        // onFinish is not passed into runOnPeerWindow, unlike in the block flow; it runs right
        // after the choice is handed off, for either reason type.
        if (onFinish != null) {
            onFinish.run();
        }
    }

    private static void reportUser(CoreActivity activity, FaceTimeFragment fragment, String reason, String targetUserId, String channelId) {
        fragment.runOnPeerWindow(() -> submitReport(activity, channelId, targetUserId, reason));
    }

    private static void submitReport(CoreActivity activity, String channelId, String targetUserId, String reason) {
        // The success toast is shown before the request is made and does not depend on its result.
        // With a channelId, the report is filed against that channel through reportVideo.
        ToastUtils.showToast(activity, R.string.report_success);
        if (TextUtils.isEmpty(channelId)) {
            ApiHelper.getApi().reportUser(targetUserId, reason)
                    .subscribe(ApiSubscriber.create());
        } else {
            ApiHelper.getApi().reportVideo(targetUserId, channelId, reason)
                    .subscribe(ApiSubscriber.create());
        }
        FaceTimeHelper.onReportOrBlock();
    }

    private static void reportIncorrectGender(CoreActivity activity, String targetUserId) {
        ToastUtils.showToast(activity, R.string.report_success);
        ApiHelper.getApi().reportIncorrectGender(targetUserId).subscribe(ApiSubscriber.create());
        FaceTimeHelper.onReportOrBlock();
    }

    public static void showBlockDialog(CoreActivity activity, FaceTimeFragment fragment, String targetUserId) {
        // No onFinish here, so nothing runs after the block beyond doBlockUser's own steps.
        showBlockConfirmDialog(activity, fragment, targetUserId, null);
    }

    public static void showBlockConfirmDialog(CoreActivity activity, FaceTimeFragment fragment, String targetUserId, Runnable onFinish) {
        new CustomDialogBuilder(activity)
                .setTitle(R.string.user_info_name)
                .setTitle(R.string.block_confirm)
                .setPositiveButton(R.string.global_block, (dialog, which) -> {
                    onBlockConfirmed(activity, fragment, targetUserId, onFinish, dialog, which);
                })
                .setNegativeButton(android.R.string.cancel, BlockReportAction::dismissDialog)
                .show();
    }

    /**
     * dialog and which are unused; the signature matches the positive-button listener so the
     * lambda above can forward to it.
     */
    static void onBlockConfirmed(CoreActivity activity, FaceTimeFragment fragment, String targetUserId, Runnable onFinish, DialogInterface dialog, int which) {
        blockUser(activity, fragment, targetUserId, onFinish);
    }

    /**
     * Used as the cancel button's listener. It only closes the dialog, so a cancelled block never
     * reaches runOnPeerWindow or onFinish.
     */
    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private static void blockUser(CoreActivity activity, FaceTimeFragment fragment, String targetUserId, Runnable onFinish) {
        // Unlike a report, the block's onFinish goes into runOnPeerWindow, so it runs only when
        // doBlockUser does.
        fragment.runOnPeerWindow(() -> doBlockUser(fragment, activity, targetUserId, onFinish));
    }

    private static void doBlockUser(FaceTimeFragment fragment, CoreActivity context, String targetUserId, Runnable onFinish) {
        // The chat returns to matching before the toast and the blacklist request, and onFinish
        // runs last, after FaceTimeHelper.onReportOrBlock.
        fragment.returnToMatching();
        ToastUtils.showToast(context, R.string.block_success);
        ApiHelper.getApi().blacklistUser(targetUserId)
                .subscribe(ApiSubscriber.create());
        FaceTimeHelper.onReportOrBlock();
        if (onFinish != null) {
            onFinish.run();
        }
    }

    /**
     * Points at the banned dialog that was last shown, if any. A weak reference is used so this
     * static field alone does not keep the dialog, and with it its Activity, alive.
     */
    private static WeakReference<Dialog> dialogRef;

    public static void showBannedDialog(Context context, Runnable onFinish, String meshId) {
        // The dialog is built inside Utils.runOnMainThread rather than on the caller's thread.
        Utils.runOnMainThread(() -> showBannedAppealDialog(context, meshId, onFinish));
    }

    private static void showBannedAppealDialog(Context context, String meshId, Runnable runnable) {
        // Without a live Activity nothing is shown, and onFinish runs at once.
        if (!(context instanceof Activity) || Utils.isActivityDestroyed(context)) {
            if (runnable != null) {
                runnable.run();
            }
            return;
        }
        // A new dialog is shown only when none is tracked or the tracked one is no longer showing.
        // Otherwise this call does nothing, and its runnable is not run.
        if (dialogRef == null || dialogRef.get() == null || !dialogRef.get().isShowing()) {
            Analysis.logEvent("M168");
            String specialStr = context.getString(R.string.login_fail_banned_appeal);
            // The appeal text is inserted into the full message as a format argument, and its
            // first indexOf position sets the span. For example, a 6-character appeal text
            // starting at index 40 is spanned from 40 to 46.
            String fullStr = context.getString(R.string.banned_permanent, specialStr);

            SpannableString spannableStr = new SpannableString(fullStr);
            ClickableSpan click = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    // Tapping the appeal link opens FeedbackActivity with the banned id and
                    // dismisses the dialog. That fires clearDialogRef but does not run the
                    // runnable.
                    Intent intent = new Intent(context, FeedbackActivity.class);
                    intent.putExtra("bannedMeshId", meshId);
                    Utils.startActivityWithTransition(context, intent);
                    if (dialogRef != null) {
                        DialogUtils.dismissDialog(dialogRef.get());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(0xFFFE1866);
                }
            };
            spannableStr.setSpan(click, fullStr.indexOf(specialStr), fullStr.indexOf(specialStr) + specialStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView tv = new TextView(context);
            tv.setText(spannableStr);
            tv.setTextSize(16);
            tv.setTextColor(0xFF1D1D1D);
            tv.setPadding(Utils.dpToPx(24), Utils.dpToPx(24), Utils.dpToPx(24), Utils.dpToPx(2));
            // LinkMovementMethod makes the TextView pass taps to the ClickableSpan; without it the
            // link text would not react.
            tv.setMovementMethod(LinkMovementMethod.getInstance());

            // With no runnable, the OK button gets a null listener. The dismiss listener clears
            // dialogRef so the next call can show a fresh dialog.
            AlertDialog d = new CustomDialogBuilder(context)
                    .setView(tv)
                    .setPositiveButton(android.R.string.ok, runnable == null ? null : (dialog, which) -> runnable.run())
                    .setOnDismissListener(BlockReportAction::clearDialogRef)
                    .show();
            dialogRef = new WeakReference<>(d);
        }
    }

    /**
     * Clearing empties the reference rather than nulling the field, so dialogRef.get() returns
     * null and the check in showBannedAppealDialog lets the next dialog through.
     */
    static void clearDialogRef(DialogInterface dialog) {
        if (dialogRef != null) {
            dialogRef.clear();
        }
    }
}
