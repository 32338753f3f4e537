/*
 * Shows a dialog offering a diamond reward for watching a video ad. On OK it passes this instance
 * to RewardDataControl and runs doNext. Once showRewardResult is called it shows a success dialog
 * and reports the reward to the server with a signed request. It may then offer another video if
 * one is ready. The amount comes from a weighted random pick over config triples, with the
 * config's video buy reward as fallback. The one-shot callback learns whether a reward was earned
 * when the flow ends.
 */
package com.lormetor.video.feature.reward;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.feature.incentive.IncentiveActionCallback;
import com.lormetor.video.utils.DialogUtils;
import com.lormetor.video.utils.EncryptionUtil;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.Random;

public class RewardUiControl {
    private BaseActivity activity;
    private int rewardAmount;
    private AlertDialog rewardDialog;
    private ProgressDialog loadingDialog;
    /**
     * Set only by showRewardResult and never reset, so every later callback on this instance
     * reports success.
     */
    private boolean rewardEarned = false;
    private IncentiveActionCallback callback = null;
    private boolean autoRefresh;
    /**
     * Largest minimum bound seen across all config triples. It is filled as a side effect of
     * pickRewardAmount and only grows.
     */
    private int maxReward = 0;
    private boolean forceRefresh = false;
    /**
     * Static, so all instances share one generator seeded once when the class loads.
     */
    private static Random rewardRandom = new Random(System.currentTimeMillis());
    private static Random nonceRandom;

    public RewardUiControl(BaseActivity activity, int rewardAmount, boolean autoRefresh) {
        this.activity = activity;
        this.rewardAmount = rewardAmount;
        this.autoRefresh = autoRefresh;
        // With autoRefresh on, every showing of the offer draws a new amount, even when a positive
        // amount was passed in.
        this.forceRefresh = autoRefresh;
    }

    public void setCallback(IncentiveActionCallback callback) {
        this.callback = callback;
    }

    public void showRewardDialog(Runnable doNext) {
        showRewardDialogAgain(doNext, false);
    }

    private void showRewardDialogAgain(Runnable doNext, boolean again) {
        MyLog.warn("Meshing.mesh_facetime", "显示视频广告对话框");
        // A non-positive amount, for example 0 from the caller, always triggers a fresh pick.
        if (this.rewardAmount <= 0 || forceRefresh) {
            rewardAmount = pickRewardAmount();
        }
        // While a dialog is referenced, a repeat call does nothing, and the doNext from the first
        // call stays bound to the OK button.
        if (rewardDialog == null) {
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_incentive_dialog, null);
            ((TextView) viewGroup.findViewById(R.id.incentive_dialog_title)).setText(CommonConfig.getInstance().isAggressiveVideo() ? (again ? R.string.incentive_video_msg_1_again : R.string.incentive_video_msg_1) : R.string.incentive_video_msg_2);
            ((TextView) viewGroup.findViewById(R.id.btn_ok)).setText(R.string.incentive_video_btn_ok);
            ((TextView) viewGroup.findViewById(R.id.btn_cancel)).setText(R.string.incentive_video_btn_cancel);
            // getMaxReward may run a pick of its own just to fill maxReward. An amount at or above
            // the largest minimum gets the "more" icon.
            int drawable = rewardAmount < getMaxReward() ? R.drawable.incentive_reward_less : R.drawable.incentive_reward_more;
            ((TextView) viewGroup.findViewById(R.id.incentive_dialog_diamonds)).setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
            viewGroup.findViewById(R.id.btn_cancel).setOnClickListener(v -> onCancelClick(v));
            viewGroup.findViewById(R.id.btn_ok).setOnClickListener(v -> onOkClick(doNext, v));
            String rewardAmountText = rewardAmount + " " + App.getInstance().getString(R.string.diamond_title);
            ((TextView) viewGroup.findViewById(R.id.incentive_dialog_diamonds)).setText(rewardAmountText);
            // The dismiss listener only clears the reference. The cancel listener (back or outside
            // touch) ends the flow through invokeCallback.
            rewardDialog = new CustomDialogBuilder(activity)
                    .setView(viewGroup).setOnDismissListener(dialog -> onRewardDialogDismissed(dialog))
                    .setOnCancelListener(dialog -> onRewardDialogCancelled(dialog)).show();
        }
    }

    private void onCancelClick(View v) {
        invokeCallback();
        dismissRewardDialog();
    }

    /**
     * No callback is fired here, so it stays pending until the result dialog or a cancel ends the
     * flow.
     */
    private void onOkClick(Runnable doNext, View v) {
        RewardDataControl.getInstance().show(this);
        dismissRewardDialog();
        if (doNext != null) {
            doNext.run();
        }
    }

    final void onRewardDialogDismissed(DialogInterface dialog) {
        rewardDialog = null;
    }

    /**
     * Before any result, rewardEarned is false, so the callback gets onCancel.
     */
    final void onRewardDialogCancelled(DialogInterface dialog) {
        invokeCallback();
        dismissRewardDialog();
    }

    public void showLoading() {
        loadingDialog = DialogUtils.showProgressDialog(activity,
                App.getInstance().getString(R.string.global_loading), true, true);
        // Clears the field when the dialog closes by any route, which keeps isDialogShowing
        // accurate.
        loadingDialog.setOnDismissListener(dialog -> onLoadingDismissed(dialog));
    }

    final void onLoadingDismissed(DialogInterface dialog) {
        loadingDialog = null;
    }

    public void hideLoading() {
        DialogUtils.dismissDialog(loadingDialog);
        loadingDialog = null;
    }

    /**
     * rewardEarned is set before anything else, so every callback path below reports onSuccess.
     */
    public void showRewardResult() {
        rewardEarned = true;
        if (rewardDialog != null && rewardDialog.isShowing()) {
            rewardDialog.dismiss();
        }
        // With no live activity to host a dialog, the reward is reported and the flow ended at
        // once.
        if (Utils.isActivityDestroyed(activity)) {
            invokeCallback();
            reportReward();
        } else {
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_incentive_dialog, null);
            ((TextView) viewGroup.findViewById(R.id.incentive_dialog_title)).setText(R.string.incentive_video_success_title);
            ((TextView) viewGroup.findViewById(R.id.btn_ok)).setText(R.string.incentive_video_success_btn);
            // Only OK remains, and it dismisses the dialog, which triggers onResultDismissed.
            viewGroup.findViewById(R.id.btn_cancel).setVisibility(View.GONE);
            int drawable = rewardAmount < getMaxReward() ? R.drawable.incentive_reward_less : R.drawable.incentive_reward_more;
            ((TextView) viewGroup.findViewById(R.id.incentive_dialog_diamonds)).setCompoundDrawablesWithIntrinsicBounds(0, drawable, 0, 0);
            viewGroup.findViewById(R.id.btn_ok).setOnClickListener(v -> onResultOkClick(v));
            String rewardAmountText = rewardAmount + " " + App.getInstance().getString(R.string.diamond_title);
            ((TextView) viewGroup.findViewById(R.id.incentive_dialog_diamonds)).setText(rewardAmountText);
            rewardDialog = new CustomDialogBuilder(activity)
                    .setView(viewGroup)
                    .setOnCancelListener(dialog -> onResultCancelled(dialog))
                    .setOnDismissListener(dialog -> onResultDismissed(dialog)).show();
        }
    }

    private void onResultOkClick(View v) {
        dismissRewardDialog();
    }

    private void onResultCancelled(DialogInterface dialog) {
        dismissRewardDialog();
    }

    /**
     * Runs on every close of the result dialog (OK, back, or programmatic), so the report is sent
     * once per result dialog.
     */
    private void onResultDismissed(DialogInterface dialog) {
        rewardDialog = null;
        reportReward();
        // If another reward is ready, the offer reopens in its "again" form with no doNext and the
        // callback left pending. Otherwise the flow ends here with onSuccess.
        if (RewardDataControl.getInstance().isRewardReady() && !Utils.isActivityDestroyed(activity)) {
            showRewardDialogAgain(null, true);
        } else {
            invokeCallback();
        }
    }

    public boolean isDialogShowing() {
        return (rewardDialog != null && rewardDialog.isShowing()) || (loadingDialog != null && loadingDialog.isShowing());
    }

    public void dismissRewardDialog() {
        DialogUtils.dismissDialog(rewardDialog);
        rewardDialog = null;
    }

    /**
     * The callback is one-shot: it is cleared after firing, so at most one of onSuccess or
     * onCancel reaches it per setCallback.
     */
    private void invokeCallback() {
        if (callback != null) {
            if (rewardEarned) {
                callback.onSuccess();
            } else {
                callback.onCancel();
            }
            callback = null;
        }
    }

    // Builds a key from a fixed prefix, a random offset and every fifth character of
    // user id + timestamp, then reports the reward signed with it.
    private void reportReward() {
        long reportTime = System.currentTimeMillis();

        // Static and seeded lazily from the first report time, then shared by all instances.
        if (nonceRandom == null) {
            nonceRandom = new Random(reportTime);
        }

        String rewardSign = Account.get().getUserId() + reportTime;

        StringBuilder signAddition = new StringBuilder(EncryptionUtil.getKeyPrefix());
        // The stamp is a digit from 0 to 4. It is appended to the key and also picks which
        // characters are kept. For example, stamp 2 keeps the characters at indexes 2, 7, 12 and
        // so on.
        int signStamp = nonceRandom.nextInt(5);
        signAddition.append(signStamp);
        for (int i = 0; i < rewardSign.length(); i++) {
            if (i % 5 == signStamp) {
                signAddition.append(rewardSign.charAt(i));
            }
        }

        // The plain amount, the report time and the amount encrypted with the built key are sent
        // together.
        ApiHelper.getApi()
                .watchAd(reportTime, rewardAmount, EncryptionUtil.encrypt(rewardAmount + "", signAddition.toString()))
                .subscribe(ApiSubscriber.create());
    }

    // The config list holds triples of (weight, min, max); a triple is picked by weight,
    // then a value in [min, max) is drawn from it.
    private int pickRewardAmount() {
        // A null list, an empty list, or a size that is not a multiple of three falls back to the
        // config's video buy reward.
        ArrayList<Integer> rewardList = CommonConfig.getInstance().getVideoIncentiveRewards();
        if (rewardList != null) {
            int mod = rewardList.size() % 3;
            if (rewardList.size() == 0) {
            }
            if (rewardList == null || rewardList.size() == 0 || mod > 0) {
                return CommonConfig.getInstance().getVideoBuyReward();
            }
        } else {
            return CommonConfig.getInstance().getVideoBuyReward();
        }

        // Weights are turned into running totals. For example, [60,5,10, 40,20,30] gives rows
        // {60,5,10} and {100,20,30}, total 100, and maxReward 20.
        int total = 0;
        int[][] rewards = new int[rewardList.size() / 3][3];

        for (int i = 0; i < rewardList.size() / 3; i++) {
            total += rewardList.get(i * 3);
            rewards[i][0] = total;
            rewards[i][1] = rewardList.get(i * 3 + 1);
            rewards[i][2] = rewardList.get(i * 3 + 2);
            maxReward = Math.max(maxReward, rewards[i][1]);
        }

        // The weights must sum to more than zero, because nextInt throws otherwise. In the
        // example, a draw of 75 fails 75<60 and passes 75<100, so the second row is chosen.
        int rand = rewardRandom.nextInt(total);
        for (int i = 0; i < rewards.length; i++) {
            if (rand < rewards[i][0]) {
                // Each max must exceed its min. The second row yields 20 plus nextInt(10), a value
                // from 20 to 29.
                int realRand = rewardRandom.nextInt(rewards[i][2] - rewards[i][1]);
                return rewards[i][1] + realRand;
            }
        }

        // Reached only when no running total exceeds the draw.
        return CommonConfig.getInstance().getVideoBuyReward();
    }

    private int getMaxReward() {
        // While maxReward is 0, for instance after the fallback path, every call runs a pick and
        // discards the drawn amount.
        if (maxReward == 0) {
            pickRewardAmount();
        }
        return maxReward;
    }
}
