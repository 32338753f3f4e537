package com.lormetor.video.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Map;

public final class HttpUtils {

	private static String userAgent = "UA-ExampleClient";
	public static String getUserAgent(Context ctx) {
		return userAgent;
	}

	public static Response fetch(Context ctx, String url) {
		return fetch(ctx, url, 0, 0, Collections.EMPTY_MAP);
	}

	/**
	 * A null or empty body counts as failure, and is tried again up to retry times. Success carries
	 * code 200, and failure carries -1. A timeout of 0 keeps Http's own.
	 */
	public static Response fetch(Context ctx, String url, int timeout, int retry, Map<String, String> headers) {
		String res = null;
		for (int i = 0; i <= retry && TextUtils.isEmpty(res); i++) {
			res = new Http(ctx).get(url, headers, timeout);
		}
		if(!TextUtils.isEmpty(res)) {
			return new Response(Response.Status.SUCCESS, res, 200);
		}
		return new Response(Response.Status.FAILURE, "");
	}

	/**
	 * A code of -1 means no HTTP status was recorded.
	 */
	public static class Response {
		public Response(Status status, String body) {
            this(status, body, -1);
		}
        public Response(Status status, String body, int code) {
            this.code = code;
            this.body = body;
            this.status = status;
        }

		public final int code;
		public final String body;
		public final Status status;

		@Override
		public String toString() {
			return "response: " + code + " " + status + "; " + body;
		}

		public static enum Status {
			SUCCESS, FAILURE
		}
	}

}
