/*
 * Takes a snapshot in its constructor of device identifiers, OS build, active network type, screen
 * size, locale and time zone. It renders that snapshot either as a dash-joined string or as a JSON
 * object. Every field is a String captured once at construction and never updated afterwards.
 */
package com.norbelor.pay;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.calsario.channel.Util;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class Device implements Serializable{

	private String deviceId;
	private String imei;
	private String imsi;
	private String systemOs;
	private String productModel;
	private String phoneModel;
	private String netStatus;
	private String simCountryIso;
	private String resolution;
	private String language;
	private String timezone;
	
	private Device() {
	}
	
	public Device(Context context) {
		deviceId = Util.getDeviceKey(context);
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The three telephony reads share one try: if getDeviceId throws, for example a
		// SecurityException when phone permission is missing, the IMSI and SIM country reads are
		// skipped and all three stay null.
		try {
			imei = telephonyManager.getDeviceId();
			imsi = telephonyManager.getSubscriberId();
			simCountryIso = telephonyManager.getSimCountryIso();
		} catch (Throwable t) {
		}
		// Joins release and SDK level with a colon, so release 9 with SDK 28 gives "9:28".
		systemOs = Build.VERSION.RELEASE + ":" + Build.VERSION.SDK_INT;
		productModel = Build.MODEL;
		phoneModel = Build.BRAND;
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network the type name is null, which toJson writes as JSON null.
		netStatus = networkInfo!=null?networkInfo.getTypeName():null;
		
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Width then height in pixels, for example "1080x1920".
		resolution = displayMetrics.widthPixels + "x" +displayMetrics.heightPixels;
        language = Locale.getDefault().getLanguage();
		
		TimeZone tz = TimeZone.getDefault();
		// Combines the short name without daylight time with the zone id, for example a short name
		// of GMT+08:00 and an id of Asia/Shanghai.
		timezone = "TimeZone " + tz.getDisplayName(false, TimeZone.SHORT) + " Timezone id " +tz.getID();
	}

	@Override
	public String toString() {
		// Null fields print as the text null inside the dash-joined string.
		return deviceId+"-"+imei+"-"+imsi+"-"+systemOs+"-"+productModel+"-"+phoneModel+"-"+netStatus+"-"+simCountryIso+"-"+resolution+"-"+language+"-"+timezone;
	}

	public String toJson() {
		// The keys are fixed, and simCountryIso goes out under local_country; each value passes
		// through quote, so strings are JSON-escaped.
		return "{\"device_id\":"+quote(deviceId)
				+",\"imei\":" +quote(imei)
				+",\"imsi\":" +quote(imsi)
				+",\"system_os\":"+quote(systemOs)
				+",\"product_model\":"+quote(productModel)
				+",\"phone_model\":"+quote(phoneModel)
				+",\"net_status\":"+quote(netStatus)
				+",\"local_country\":"+quote(simCountryIso)
				+",\"resolution\":"+quote(resolution)
				+",\"language\":"+quote(language)
				+",\"timezone\":"+quote(timezone)
				+"}";
	}

	// A JSON string, escaped; a null field stays JSON null.
	private static String quote(String value) {
		return value == null ? "null" : JSONObject.quote(value);
	}

}
