/*
 * Fits the reward-video flow into IncentiveAction by passing everything to a RewardUiControl.
 * create opens the reward dialog at once. The caller's callback goes straight to RewardUiControl,
 * so outcomes are reported from there and not from this class. No activity results are handled.
 */
package com.lormetor.video.feature.incentive;

import android.content.Intent;

import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.feature.reward.RewardUiControl;

public class IncentiveRewardVideoAction implements IncentiveAction {
    private BaseActivity activity;
    private RewardUiControl rewardUi;

    private IncentiveActionCallback callback;

    private IncentiveEvent event;


    public static IncentiveRewardVideoAction create(BaseActivity activity, IncentiveActionCallback callback, IncentiveEvent event) {
        IncentiveRewardVideoAction action = new IncentiveRewardVideoAction(activity, callback, event);
        action.startReward();
        return action;
    }

    private IncentiveRewardVideoAction(BaseActivity activity, IncentiveActionCallback callback, IncentiveEvent event) {
        this.activity = activity;
        this.callback = callback;
        this.event = event;
        rewardUi = new RewardUiControl(activity, 0, true);
        // This action never calls the callback itself.
        rewardUi.setCallback(callback);
    }

    public void startReward() {
        rewardUi.showRewardDialog(null);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false, because this flow uses no activity results.
        return false;
    }

    @Override
    public boolean handleBackPressed() {
        // The back press counts as handled while the reward dialog is showing.
        return rewardUi != null && rewardUi.isDialogShowing();
    }

    @Override
    public void dismiss() {
        if (rewardUi != null ) {
            // Hides the loading state before closing the reward dialog.
            rewardUi.hideLoading();
            rewardUi.dismissRewardDialog();
        }
    }
}
