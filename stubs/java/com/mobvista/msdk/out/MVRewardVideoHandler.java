// Stand-in for the MobVista ad SDK's MVRewardVideoHandler (not served). The ad service is
// outside and no ad fills: a load reports its failure, and nothing is ever ready to show.
package com.mobvista.msdk.out;

import android.app.Activity;

public class MVRewardVideoHandler {

    private RewardVideoListener listener;

    public MVRewardVideoHandler(Activity activity, String unitId) {
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        if (listener != null) listener.onVideoLoadFail();
    }

    public boolean isReady() {
        return false;
    }

    public void show(String rewardId) {
        if (listener != null) listener.onShowFail("no ad loaded");
    }
}
