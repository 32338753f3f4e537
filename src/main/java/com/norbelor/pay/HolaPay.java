/*
 * Sends one payment record to the server at PAY_URL as a map of string parameters and reports
 * whether the reply's JSON code was 0. logPayment gathers the player id, original and signature,
 * the Device JSON, app and channel values from ChannelS, stored account ids from ChannelSQL and
 * the AVID analysis parameter. It posts them through HttpClientUtils and then parses the response.
 * logPaymentWithGameId only logs a notice and forwards to logPayment.
 */
package com.norbelor.pay;

import android.content.Context;
import android.text.TextUtils;

import com.norbelor.sdk.HolaAnalysis;
import com.calsario.channel.ChannelS;
import com.calsario.channel.ChannelSQL;
import com.calsario.channel.Constants;
import com.calsario.channel.HttpClientUtils;
import com.calsario.channel.LogUtil;
import com.calsario.channel.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HolaPay {

    /**
     * This field is public and not final, so it can be reassigned; logPayment reads it afresh on
     * each call.
     */
    public static String PAY_URL = "https://pay.example/pay/ggdirectpay";

    /**
     * @see #logPayment(Context, String, String, String)
     */
    public static boolean logPaymentWithGameId(Context context, String playerId,
            String gameId, String original, String signature) {
        LogUtil.debug("Channel_Pay", "Method deprecated, gameId is not necessary any more, use logPayment method without gameId");
        // gameId is dropped here and never sent.
        return logPayment(context, playerId, original, signature);
    }

    /**
     * Logs a payment to the server.
     *
     * @return true if the server answered with code 0
     */
    public static boolean logPayment(Context context, String playerId,
            String original, String signature) {
        Map<String, String> params = new HashMap<String, String>(14);
        ChannelS channelS = ChannelS.getInstance();

        params.put("cp_player_id", playerId);
        // Builds a fresh Device on every call, so the JSON reflects the network and locale at that
        // moment.
        params.put("device_info", new Device(context).toJson());
        params.put("product_version", String.valueOf(channelS.getVersionCode(context)));
        params.put("package_name", context.getPackageName());
        // device_id comes from ChannelS.getUserId, not from Device; Device's own device id travels
        // inside device_info.
        params.put("device_id", channelS.getUserId(context));
        params.put("subc_id", channelS.getPromotionChannel(context));
        params.put("promotion_id", channelS.getPromotionId(context));

        // Sends an empty string when the analysis parameters hold no AVID; the value is cast to
        // String, so a non-String entry throws ClassCastException.
        params.put("avid", HolaAnalysis.getParams().containsKey("AVID") ? (String) HolaAnalysis.getParams().get("AVID") : "");
        params.put("user_id", ChannelSQL.getValue(context, "sql_key_account_player_id"));
        params.put("game_player_id", ChannelSQL.getValue(context, "sql_key_account_game_player_id"));

        params.put("product_id", channelS.getProductId(context));
        params.put("signature", signature);
        params.put("original", original);
        params.put("androidid", Util.getAndroidId(context));

        String payUrl = PAY_URL;
        String response = HttpClientUtils.post(payUrl, params);
        if (Constants.DEBUG) {
            LogUtil.warn("Channel_Pay", "Response of payment logging: " + response);
        }
        // A null or empty response, unparseable JSON and a missing code (optInt's default of -1)
        // all return false; a reply such as {"code":0} returns true, and {"code":1} returns false.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.optInt("code", -1) == 0) return true;
            } catch (JSONException e) {
            }
        }
        return false;
    }
}
