/*
 * Answers connectivity questions from the active NetworkInfo: the Context overloads fetch it from
 * ConnectivityManager and delegate to the NetworkInfo overloads, which treat null as not
 * connected; isNetworkAvailable adds a toast on failure.
 */
package com.lormetor.video.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lormetor.video.App;
import com.lormetor.video.R;

/**
 * 网络相关
 */
public final class NetUtils {
    /**
     *  获取当前网络状态
     * @param ctx
     * @return
     */
    public static NetworkInfo getActiveNetworkInfo2(Context ctx) {
        ConnectivityManager cm = Utils.getSystemService2(ctx, Context.CONNECTIVITY_SERVICE);
        // Returns null when there is no active network; the overloads here pass the result on to
        // null-tolerant checks.
        return cm.getActiveNetworkInfo();
    }

    /**
     * 当前网络状态是否是WIFI
     * @param ctx
     * @return
     */
    public static boolean isWifi(Context ctx) {
        return isWifi(getActiveNetworkInfo2(ctx));
    }

    /**
     * 当前网络信息是否是WIFI
     * @param networkInfo   网络信息
     * @return  如果是WIFI，返回true，否则返回false
     */
    public static boolean isWifi(NetworkInfo networkInfo) {
        // The connected-or-connecting check runs first and short-circuits, so getType is never
        // called on null.
        return isConnectedOrConnecting(networkInfo) && ConnectivityManager.TYPE_WIFI == networkInfo.getType();
    }

    public static boolean isConnected(NetworkInfo networkInfo) {
        return null != networkInfo && networkInfo.isConnected();
    }

    public static boolean isConnected(Context ctx) {
        final NetworkInfo networkInfo = getActiveNetworkInfo2(ctx);
        return isConnected(networkInfo);
    }

    public static boolean isConnectedOrConnecting(Context ctx) {
        final NetworkInfo networkInfo = getActiveNetworkInfo2(ctx);
        return isConnectedOrConnecting(networkInfo);
    }

    public static boolean isConnectedOrConnecting(NetworkInfo networkInfo) {
        return null != networkInfo && networkInfo.isConnectedOrConnecting();
    }

    /**
     * Uses the application context and counts a connecting network as available; otherwise it
     * shows the network-failure string as a toast before returning false.
     */
    public static boolean isNetworkAvailable() {
        if(!isConnectedOrConnecting(App.getInstance())) {
            ToastUtils.showToast(App.getInstance(), R.string.global_network_fail);
            return false;
        }
        return true;
    }
}
