/*
 * Builds query strings for the reward server. appendDeviceInfo adds a fresh request id and device,
 * app and signature fields, each URL-encoded; signRequestBody adds an MD5 token over the body, the
 * first signature and the device id. md5 and urlEncode are helpers that return an empty string on
 * failure.
 */
package com.dormetix.sdk.reward.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

public class UrlUtils {
    public UrlUtils() {
    }

    public static String appendDeviceInfo(String url) {
        String request_id = UUID.randomUUID().toString();
        // Uses '&' if the URL already has a query, so "x/on_reward" becomes
        // "x/on_reward?__request_id=...".
        String url2 = url + (url.contains("?")? "&" : "?");
        // Concatenating with "" turns a null value into the text "null" before encoding.
        String url3 = url2 + "__request_id=" + urlEncode("" + request_id);
        String url4 = url3 + "&__model=" + urlEncode("" + DeviceInfo.getModel());
        String url5 = url4 + "&__brand=" + urlEncode("" + DeviceInfo.getBrand());
        String url6 = url5 + "&__sdk_ver=" + urlEncode("" + DeviceInfo.getSdkVersionCode());
        String url7 = url6 + "&__imsi=" + urlEncode("" + DeviceInfo.getImsi());
        String url8 = url7 + "&__wifi_ip=" + urlEncode("" + DeviceInfo.getWifiIp());
        String url9 = url8 + "&__pkg=" + urlEncode("" + DeviceInfo.getPackageName2());
        String url10 = url9 + "&__ver_code=" + urlEncode("" + DeviceInfo.getAppVersionCode());
        String url11 = url10 + "&__ver_name=" + urlEncode("" + DeviceInfo.getAppVersionName());
        String url12 = url11 + "&__device_id=" + urlEncode("" + DeviceInfo.getDeviceId2());
        String url13 = url12 + "&__android_id=" + urlEncode("" + DeviceInfo.getAndroidId());
        String url14 = url13 + "&__gaid=" + urlEncode("" + DeviceInfo.getGaid());
        // Only the first entry of getSignatures() is sent.
        String url15 = url14 + "&__sign=" + urlEncode("" + DeviceInfo.getSignatures()[0]);
        RewardLog.logDebug2("append device info to url " + url15);
        return url15;
    }

    public static String signRequestBody(String body, String url) {
        String url2;
        try {
            // The token is the uppercase hex MD5 of body, first signature and device id
            // concatenated.
            String sign = md5(body + DeviceInfo.getSignatures()[0] + DeviceInfo.getDeviceId2());
            url2 = url + (url.contains("?")? "&" : "?") + "__token" + "=" + sign;

            try {
                RewardLog.logDebug2("signRequestBody url=" + url2);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // On any failure the URL is returned without a token.
            url2 = url;
        }

        return url2;
    }

    public static String md5(String s) {
        try {
            char[] e = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            // Bytes come from the platform default charset, so the hash depends on it for
            // non-ASCII bodies.
            byte[] md = s.getBytes();
            mdTemp.update(md, 0, md.length);
            md = mdTemp.digest();
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;

            for (int i = 0; i < j; ++i) {
                byte byte0 = md[i];
                // High nibble, then low; masking with 15 handles negative bytes, so byte -1 gives
                // "FF", and a 16-byte digest gives 32 characters.
                str[k++] = e[byte0 >>> 4 & 15];
                str[k++] = e[byte0 & 15];
            }

            return new String(str);
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static String urlEncode(String s) {
        try {
            // Form encoding: spaces become '+'.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
            return "";
        }
    }
}
