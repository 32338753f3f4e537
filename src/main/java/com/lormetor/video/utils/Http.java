package com.lormetor.video.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Plain blocking HTTP GET for small text replies (config, HTTP-DNS, upgrade checks). Call it off
 * the main thread.
 */
public class Http {

    private static final int TIMEOUT_MS = 15000;

    private final Context context;

    public Http(Context context) {
        this.context = context;
    }

    public String get(String url, Map<String, String> headers) {
        return get(url, headers, TIMEOUT_MS);
    }

    /**
     * Returns the body of a 200 reply, or null on any other status or error. headers may be null;
     * a timeout (ms) of 0 or less keeps the default.
     */
    public String get(String url, Map<String, String> headers, int timeout) {
        HttpURLConnection connection = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout > 0 ? timeout : TIMEOUT_MS);
            connection.setReadTimeout(timeout > 0 ? timeout : TIMEOUT_MS);
            connection.setRequestProperty("User-Agent", HttpUtils.getUserAgent(context));
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            MyLog.info("Meshing.Http", "get() failed, url = " + url, e);
            return null;
        } finally {
            IOUtils.closeQuietly(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
