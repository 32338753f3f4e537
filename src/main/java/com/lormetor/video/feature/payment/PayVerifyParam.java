package com.lormetor.video.feature.payment;

import android.support.annotation.Keep;

/**
 * Request body of Api.verifyAndroidPay / Api.verifySubscription: the store's purchase JSON and
 * its signature, for the server to check.
 */
@Keep
public class PayVerifyParam {
    String original;
    String signature;

    public PayVerifyParam(String original, String signature) {
        this.original = original;
        this.signature = signature;
    }
}
