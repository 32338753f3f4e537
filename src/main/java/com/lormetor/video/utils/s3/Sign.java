package com.lormetor.video.utils.s3;

import android.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class Sign {

    /**
     * Base64 of the HMAC (algorithm e.g. "HmacSHA1") of the UTF-8 string under the secret, as AWS
     * signature version 2 wants it.
     */
    static String sign(String stringToSign, String secret, String algorithm) throws Exception {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), algorithm));
        byte[] signature = mac.doFinal(stringToSign.getBytes("UTF-8"));
        return Base64.encodeToString(signature, Base64.NO_WRAP);
    }
}
