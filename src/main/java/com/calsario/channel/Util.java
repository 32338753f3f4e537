package com.calsario.channel;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Util {
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	public static int getNetworkType(Context context) {
		return NetUtils.getNetType(context);
	}

	static String joinRecord(int apiversion, int number, long currentTime, String info1, String info2, String info3) {
		StringBuilder sb = new StringBuilder();
		if (info2 == null) {
			info2 = "";
		}
		if (info3 == null) {
			info3 = "";
		}
		return sb.append(String.valueOf(apiversion)).append("\u0001")
				.append(String.valueOf(number)).append("\u0001")
				.append(String.valueOf(currentTime)).append("\u0001")
				.append(info1).append("\u0001")
				.append(info2).append("\u0001")
				.append(info3).append(";").toString();
	}

	static long parseLongOrZero(String value) {
		return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
	}

	static int parseIntOrZero(String value) {
		return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
	}

	static String encodeMapList(List<Map<String, String>> list) {
		String eventString = "";
		try {
			StringBuilder sb = new StringBuilder();
			StringBuilder group = new StringBuilder();
			sb.append("[");
			for (Map<String, String> map : list) {
				StringBuilder median = new StringBuilder();
				for (Map.Entry<String, String> entry : map.entrySet()) {
					String key = entry.getKey();
					String value = sanitize(entry.getValue(), 2);
					median.append(key).append(":").append(value)
							.append("`");
				}
				String eventL = median.toString().substring(0, median.length() - 1);
				group.append(eventL).append("^");
			}
			String eventG = group.append("]").toString();			
			eventString = sb.append(eventG.trim()).toString();
			return eventString.trim();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return eventString;
	}

	// Types 1 and 4 only replace spaces and commas; all others also strip the record delimiters.
	static String sanitize(String value, int type) {
		if (TextUtils.isEmpty(value)) {
			return "";
		} else {
			value = value.trim();
			return (type == 1 || type == 4) ?
					value.replace(" ", "_").replace(",", "_"):
					value.replace(" ", "_").replace("^", "_").replace("`", "_").replace("[", "_").replace("]", "_").replace(",", "_").replace(":", "_").replace(";", "_");
		}
	}

	static HashMap<String, String> jsonToMap(String protocol) {
		HashMap<String, String> map = new HashMap<String, String>();
		if (!TextUtils.isEmpty(protocol)) {
			try {
				JSONObject json = new JSONObject(protocol);
				Iterator<String> keys = json.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					String value = json.get(key).toString();
					map.put(key, value);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return map;
	}

	static long getIntervalMillis(JSONObject config) {
		long interval = 60000L;
		if (config != null) {
			try {
				String min = config.getString("time");
				long minlong = parseLongOrZero(min);
				interval = minlong * 60 * 1000;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return interval;
	}

	static boolean parseOpenFlag(String configStr) {
		boolean open = true;
		try {
			if (!TextUtils.isEmpty(configStr)) {
				JSONObject config = new JSONObject(configStr);
				open = isOpen(config);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return open;
	}

	static boolean isOpen(JSONObject config) {
		boolean open = true;
		if (config != null) {
			try {
				String value = config.optString("open");
				if (!TextUtils.isEmpty(value)) {
					open = true;
					int code = parseIntOrZero(value);
					if (code == 1) {
						open = true;
					} else {
						open = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return open;
	}

	static int getNetFromJson(JSONObject config) {
		int result = 9;
		if (config != null) {
			try {
				String net = config.getString("net");
				result = parseIntOrZero(net);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static int getVersionCode(Context cxt) {
		int version = 0;
		try {
			PackageManager pm = cxt.getPackageManager();
			PackageInfo info = pm.getPackageInfo(cxt.getPackageName(),
					PackageManager.GET_CONFIGURATIONS);
			version = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	static String getProviderAuthority(Context context) {
		return context.getPackageName() + "_com.norbelor.a.provider";
	}

	static Uri buildProviderUri(Context context, String action) {
		String authority = getProviderAuthority(context);
		if (!TextUtils.isEmpty(authority)) {
			return Uri.withAppendedPath(
					Uri.parse(ContentResolver.SCHEME_CONTENT + "://"
							+ authority), action);
		}
		return null;
	}

	@SuppressLint("NewApi") 
	public static String getDeviceKey(Context context) {
		String androidid = "";
		try {
			androidid = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		if (androidid == null)
			androidid = "";
		String imei = "";
		String macaddress = "";
		String extra = "";
		imei = getImei(context);
		if (imei != null && imei.equals(androidid)) {
			imei = "";
		}

		if (imei == null)
			imei = "";
		if (TextUtils.isEmpty(androidid) || TextUtils.isEmpty(imei)) {
			macaddress = getMacAddress2(context);
		}
		if (macaddress == null)
			macaddress = "";
		extra = androidid + "_" + imei + "_" + macaddress;
		return extra;
	}
	
	@SuppressLint("NewApi")
	public static String getAndroidId(Context context) {
		String androidid = "";
		try {
			androidid = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {}	
		return androidid;
	}

	public static String getSimInfo(Context context) {
		String sim = "";
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String sim_serial = tm.getSimSerialNumber();
			String sim_subscriber = tm.getSubscriberId();
			if (sim_serial == null)
				sim_serial = "";
			if (sim_subscriber == null)
				sim_subscriber = "";
			sim = sim_serial + "_" + sim_subscriber;
			if (sim.length() > 61) {
				sim = sim.substring(0, 61);
			}
		} catch (Exception e) {}
		return sim;
	}

	public static String getImei(Context context) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {}
		return imei;
	}

	private static String getMacAddress2(Context context) {
		String result = "";
		try {
			WifiManager wifiManager = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiManager.getConnectionInfo();
			result = wifiInfo.getMacAddress();
		} catch (Exception e) {
		}
		return result;
	}

	@SuppressLint("NewApi") 
	public static String getManufacturer() {
		String manufacturer = "";
		try {
			manufacturer = Build.MANUFACTURER;
			if (manufacturer != null) {
				manufacturer = manufacturer.replace(" ", "_");
			} else {
				manufacturer = "";
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return manufacturer;
	}

	public static String getOsVersion() {
		String version = "";
		try {
			version = Build.VERSION.RELEASE;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return version;
	}

	@SuppressLint("NewApi")
	public static int getSdkVersion() {
		int sdkVersion = 0;
		try {
			sdkVersion = Build.VERSION.SDK_INT;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sdkVersion;
	}

	public static String getModel() {
		String model = "";
		try {
			model = Build.MODEL;
			if (model != null) {
				model = model.replace(" ", "_");
			} else {
				model = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return model;
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		wm.getDefaultDisplay().getMetrics(dm);

		int width = dm.widthPixels; 
		return width;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		wm.getDefaultDisplay().getMetrics(dm);

		int height = dm.heightPixels; 
		return height;
	}

	public static String buildConfigKey(String sdkversion, String deviceinfo) {
		StringBuilder builder = new StringBuilder();
		builder.append("2");
		builder.append(sdkversion);
		builder.append("XX");
		builder.append(deviceinfo);
		builder.append("^^^^00,00");
		return builder.toString();
	}

	public static long getOffsetTime(Context context) {
		String time = ChannelSQL.getValue(context, "sql_offset_time");
		return parseLongOrZero(time);
	}

	public static boolean isNetworkAvailable(Context context) {
		return isConnected(getActiveNetworkInfo3(context));
	}

	public static boolean isConnected(NetworkInfo network) {
		return network != null && network.isConnectedOrConnecting();
	}

	public static NetworkInfo getActiveNetworkInfo3(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		return connectivity.getActiveNetworkInfo();
	}

	public static String readConfigFile(String path, Resources res) {
		String json = null;
		InputStream is = null;
		try {
			boolean isAbsolute = path.startsWith("/")	|| path.startsWith("\\")
					|| path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath());
			if (isAbsolute) {
				is = new FileInputStream(new File(path));
			} else {
				is = res.getAssets().open(path);
			}
			json = readStream(is);
		} catch (Exception e) {
			Log.i("Channel_Utils", "Configuration file does not exist.");
		}
		return json;
	}

	public static String readStream(InputStream is) {
		byte[] bytes = null;
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			while (true) {
				int ch = is.read();
				if (ch == -1) {
					break;
				}
				baos.write(ch);
			}

			bytes = baos.toByteArray();
			String result = new String(bytes, "UTF-8");
			result = result.replaceAll("\\r\\n", "\n");
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
