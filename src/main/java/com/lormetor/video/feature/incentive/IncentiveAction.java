package com.lormetor.video.feature.incentive;

import android.content.Intent;

public interface IncentiveAction {
    boolean handleBackPressed();

    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    void dismiss();
}
