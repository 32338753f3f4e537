package com.calsario.channel;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

// The channel server's calls, all form POSTs (blocking, run on the provider's thread).
public class HttpSender {

	public static String SERVER_URL = "https://channel.example/sdk";

	// answers {"config_ver":..,"keys":{event:{"open","time","net"}}}
	static String requestConfig(Context context, String appKey, String channel) {
		Map<String, String> params = deviceParams(context);
		params.put("app_key", appKey);
		params.put("channel_id", channel);
		params.put("config_ver", ChannelSQL.getValue(context, "sql_config_ver"));
		return HttpClientUtils.post(SERVER_URL + "/config", params);
	}

	// answers {"success":true,"userId":..,"statusCode":200 for a new user}
	static String requestUserId(Context context) {
		return HttpClientUtils.post(SERVER_URL + "/user_id", deviceParams(context));
	}

	// answers "ok" once the install is recorded
	static String sendReferrer(Context context) {
		ChannelS channelS = ChannelS.getInstance();
		Map<String, String> params = deviceParams(context);
		params.put("promotion_id", channelS.getPromotionId(context));
		params.put("promotion_channel", channelS.getPromotionChannel(context));
		params.put("pid", channelS.getPid(context));
		params.put("referrer", ChannelSQL.getValue(context, "receive_reffer"));
		params.put("opt_out", String.valueOf(channelS.getOptOutEnabled(context)));
		return HttpClientUtils.post(SERVER_URL + "/install", params);
	}

	// data: records joined by Util.joinRecord; answers {"content":"ok","date":server millis}
	static String sendData(Context context, String data) {
		Map<String, String> params = deviceParams(context);
		params.put("data", data);
		return HttpClientUtils.post(SERVER_URL + "/event", params);
	}

	static boolean sendAccountLogin(Context context, String type, String account, String mobile,
			String openId, String openToken, String userid) {
		Map<String, String> params = deviceParams(context);
		params.put("type", type);
		params.put("account", account);
		params.put("mobile", mobile);
		params.put("open_id", openId);
		params.put("open_token", openToken);
		params.put("player_id", userid);
		return "ok".equals(HttpClientUtils.post(SERVER_URL + "/login", params));
	}

	private static Map<String, String> deviceParams(Context context) {
		ChannelS channelS = ChannelS.getInstance();
		Map<String, String> params = new HashMap<String, String>();
		params.put("product_id", channelS.getProductId(context));
		params.put("channel_id", channelS.getChannelId(context));
		params.put("version_code", String.valueOf(channelS.getVersionCode(context)));
		params.put("package_name", context.getPackageName());
		// read from the store: ChannelS.getUserId would ask for a new one
		params.put("user_id", ChannelSQL.getValue(context, "userId"));
		params.put("device_key", Util.getDeviceKey(context));
		params.put("android_id", Util.getAndroidId(context));
		params.put("sim", Util.getSimInfo(context));
		params.put("advertising_id", channelS.getAdvertisingId(context));
		params.put("manufacturer", Util.getManufacturer());
		params.put("model", Util.getModel());
		params.put("os_version", Util.getOsVersion());
		params.put("sdk_version", String.valueOf(Util.getSdkVersion()));
		params.put("net", String.valueOf(Util.getNetworkType(context)));
		return params;
	}
}
