package com.calsario.channel;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClientUtils {

	private static final OkHttpClient client = new OkHttpClient();

	// POSTs params as a form; returns the body of a successful answer, else null. Blocks: not on
	// the UI thread.
	public static String post(String url, Map<String, String> params) {
		FormBody.Builder form = new FormBody.Builder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
		}
		Request request = new Request.Builder().url(url).post(form.build()).build();
		Response response = null;
		try {
			response = client.newCall(request).execute();
			return response.isSuccessful() ? response.body().string() : null;
		} catch (Exception e) {
			LogUtil.error("Channel_Http", "post " + url + " failed: " + e);
			return null;
		} finally {
			if (response != null) {
				response.close();
			}
		}
	}
}
