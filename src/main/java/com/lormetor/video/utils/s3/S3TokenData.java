/*
 * Holds temporary upload credentials and the upload target (bucket, directory and host). parse
 * builds an instance from an encrypted colon-separated server response and stamps the local
 * receive time. save2 and load persist it in Prefs as encrypted JSON under one key, and toString
 * produces that JSON. Comparing serverTime with localTime gives the clock offset between server
 * and device.
 */
package com.lormetor.video.utils.s3;

import android.text.TextUtils;

import com.lormetor.video.core.Env;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.utils.AESCodec;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class S3TokenData implements Serializable {
	public String accessKey;
	public String secretAccessKey;
	public String token;
	public int timeout;
	public long serverTime;
	public String dirName;
	public long localTime;
	public String bucket;
	public String host;

	public long getServerTimeOffset() {
		// Example: a serverTime of 1500 and a localTime of 1000 give an offset of 500, in whatever
		// unit both values share.
		return serverTime - localTime;
	}

	public void save2() {
		try {
			Prefs.putString("S3TokenData2", AESCodec.encrypt(toString()));
		} catch (Exception e) {
			MyLog.error(S3UpLoader.LOG_TAG, "save()", e);
		}

	}

	public String getHost() {
		return TextUtils.isEmpty(host) ? Env.s3Host : host;
	}

	public static S3TokenData load() {
		S3TokenData data = null;
		try {
			final String s3Data = Prefs.getString("S3TokenData2", "");
			String decodeS3Data = AESCodec.decrypt(s3Data);
			JSONObject object = new JSONObject(decodeS3Data);

			data = new S3TokenData();
			data.accessKey = object.optString("accessKey");
			data.secretAccessKey = object.optString("secretAccessKey");
			data.token = object.optString("token");
			data.timeout = object.optInt("timeout");
			data.serverTime = object.optLong("serverTime");
			data.dirName = object.optString("dirName");
			data.localTime = object.optLong("localTime");
			data.bucket = object.optString("bucket");
			data.host = object.optString("host", Env.s3Host);
		} catch (Exception e) {
			MyLog.debug(S3UpLoader.LOG_TAG, "read()", e);
			// Any failure, such as an empty entry, failed decryption or invalid JSON, yields null
			// rather than a partly filled object.
			data = null;
		}
		return data;
	}

	@Override
	public String toString() {
		JSONObject json = new JSONObject();
		try {
			json.put("accessKey", accessKey);
			json.put("secretAccessKey", secretAccessKey);
			json.put("token", token);
			json.put("timeout", timeout);
			json.put("serverTime", serverTime);
			json.put("dirName", dirName);
			json.put("localTime", localTime);
			json.put("bucket", bucket);
			json.put("host", host);
		} catch (JSONException e) {
			MyLog.error(S3UpLoader.LOG_TAG, "toString()", e);
			// A JSON failure yields an empty string instead of partial JSON.
			return "";
		}
		return json.toString();
	}

	// Decrypted format: bucket:accessKey:secretAccessKey:token:timeoutSeconds:serverTime:dirName[:host]
	public static S3TokenData parse(String response) {
		String decodeStr = "";
		try {
			decodeStr = AESCodec.decrypt(response);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A failed decryption leaves decodeStr empty, so this case also returns null.
		if (TextUtils.isEmpty(decodeStr)) {
			return null;
		}

		final String[] array = decodeStr.split(":");
		if (array.length < 7) {
			return null;
		}

		S3TokenData data = new S3TokenData();
		data.bucket = array[0];
		data.accessKey = array[1];
		data.secretAccessKey = array[2];
		data.token = array[3];
		// The timeout arrives in seconds and is kept in milliseconds, so "3600" becomes 3600000. A
		// non-numeric field throws NumberFormatException.
		data.timeout = Integer.valueOf(array[4]) * 1000;
		data.serverTime = Long.valueOf(array[5]);
		data.dirName = array[6];

		// The optional eighth field overrides the host. When it is absent or empty, Env.s3Host is
		// used.
		data.host = array.length >= 8 && !TextUtils.isEmpty(array[7]) ? array[7]
				: Env.s3Host;

		// localTime records when the token was parsed, pairing it with serverTime for
		// getServerTimeOffset.
		data.localTime = Utils.now();

		return data;
	}
}
