/*
 * Builds Apache HttpClient objects: a client with redirects on, 20-second timeouts and a fixed
 * user agent, and GET or POST requests that use the system proxy on non-Wi-Fi networks and can ask
 * for gzip.
 */
package com.lormetor.video.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnRouteParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class ApacheHttpUtils {

    public static HttpClient createHttpClient() {
        BasicHttpParams params = new BasicHttpParams();

        HttpClientParams.setRedirecting(params, true);
        // Both values are in milliseconds, so 20 * 1000 gives 20 seconds to connect and 20 seconds
        // of waiting for data.
        HttpConnectionParams.setConnectionTimeout(params, 20 * 1000);
        HttpConnectionParams.setSoTimeout(params, 20 * 1000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);

        HttpProtocolParams.setUserAgent(params, "lazy");

        return new DefaultHttpClient(params);
    }

    /**
     * The result is cast to T without a check, so the caller's target type must accept HttpGet
     * when isGet is true and HttpPost otherwise, or a ClassCastException arises at the assignment.
     */
    public static <T> T createRequest(Context context, String url, boolean isGet, boolean gzipEnabled) {
        boolean enableProxy = false;

        String proxyHost = null;
        int proxyPort = -1;

        NetworkInfo networkInfo = NetUtils.getActiveNetworkInfo2(context);
        // The proxy is read only for a known non-Wi-Fi connection; with no network info, or on
        // Wi-Fi, the request goes direct.
        if (null != networkInfo && networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            proxyHost = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
            // A proxy is used only when a host is set and the port is positive, so the starting
            // value of -1 keeps it off.
            enableProxy = (null != proxyHost && proxyPort > 0);
        }

        HttpRequestBase httpRequest = null;
        if (isGet) {
            httpRequest = new HttpGet(url);
        } else {
            httpRequest = new HttpPost(url);
        }

        if (enableProxy) {
            HttpHost proxy = new HttpHost(proxyHost, proxyPort);
            // The proxy goes into this request's own params, so it applies to this request only.
            ConnRouteParams.setDefaultProxy(httpRequest.getParams(), proxy);
        }

        if (gzipEnabled) {
            // Only adds the request header; nothing here decompresses a gzip response.
            httpRequest.addHeader("Accept-Encoding", "gzip");
        }
        return (T) httpRequest;
    }
}
