package com.lormetor.video.feature.payment;

import android.support.annotation.Keep;

/**
 * Request body of Api.verifyAndroidPay / Api.verifySubscription.
 */
@Keep
public class PayVerifyParam {
}
