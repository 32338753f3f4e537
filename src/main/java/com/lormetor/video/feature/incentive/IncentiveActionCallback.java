package com.lormetor.video.feature.incentive;

public interface IncentiveActionCallback {
    void onSuccess();
    void onCancel();
}
