/*
 * Runs integration diagnostics that only log warnings and never throw or stop early. runChecks
 * starts a background IP lookup and then, on the caller's thread, checks the manifest meta-data,
 * activities and resources that Google Mobile Ads and each mediated network need. Meta-data,
 * activity and IP checks use the context's own package, while resource lookups use
 * resolvePackageName, which prefers an override set through setPackageName.
 */
package com.dormetix.sdk.reward.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.dormetix.sdk.reward.core.http.HttpClient2;
import com.dormetix.sdk.reward.core.http.HttpResponse2;

import java.io.IOException;

/**
 * Utils to check sdk rewarded videos(ads) base configurations.
 */
public class IntegrationChecker {

    /**
     * Optional override for resource lookups only; null or "" means the context's package is used.
     */
    private static String packageName;

    /**
     * Public and mutable; it is read when the background thread runs, not when checkIp is called.
     */
    public static String ipUrl = "http://sdk.example/ip";

    private static void checkIp() {
        // Android forbids network calls on the main thread, so the request runs on its own thread
        // and its warning is logged after the synchronous checks have started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only IOException is swallowed; nothing is logged when the request fails.
                try {
                    HttpResponse2 response = HttpClient2.getInstance()
                            .newRequest(ipUrl)
                            .execute();
                    if (response != null) {
                        String res = response.getBody();
                        RewardLog.logDebug2("checkIp response is: " + res);
                        // Warns only when the response body contains "China"; any other body just
                        // gets a debug log.
                        if (res.contains("China")) {
                            RewardLog.logWarn("Make sure you're connecting network by vpn");
                        }
                    }
                } catch (IOException ignored) {
                }
            }
        }).start();
    }

    public static void runChecks(Context context) {
        // checkIp returns at once; all checks after it run in sequence on the calling thread.
        checkIp();
        checkGoogleAds(context);
        checkApplovin(context);
        checkAdColony(context);
        checkChartboost(context);
        checkVungle(context);
        checkMobvista(context);
    }

    /**
     * Warns in three cases: the package lookup fails, the app has no meta-data bundle, or the key
     * has no value; nothing is logged when the key is present.
     */
    private static void checkMetaData(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Object value = info.metaData == null ? null : info.metaData.get(name);
            if (value == null) {
                RewardLog.logWarn("Please check you have defined "+name+" in AndroidManifest.xml if you needed");
            }
        } catch (PackageManager.NameNotFoundException e) {
            RewardLog.logWarn("Please check you have defined "+name+" in AndroidManifest.xml if you needed");
        }
    }

    protected static void checkResource(Context context, String type, String name) {
        // getIdentifier returns 0 when no such resource exists, and the search uses the override
        // package when one is set.
        int id = context.getResources().getIdentifier(name, type, resolvePackageName(context));
        if (id==0) RewardLog.logWarn("Can't found R."+type+"."+name+", please check you have imported all res files");
    }

    public static void setPackageName(String packageName) {
        IntegrationChecker.packageName = packageName;
    }

    public static String resolvePackageName(Context context) {
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the context's
        // package.
        return TextUtils.isEmpty(packageName) ? context.getPackageName() : packageName;
    }

    private static void checkActivity(Context context, String name) {
        try {
            // The ComponentName uses the context's own package, not the override; getActivityInfo
            // throws NameNotFoundException when the activity is not declared in the manifest.
            ComponentName controlName = new ComponentName(context, name);
            context.getPackageManager().getActivityInfo(controlName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            RewardLog.logWarn("Please check you have defined "+name+" in AndroidManifest.xml if you needed");
        }
    }

    /**
     * Play services version meta-data, the ad and purchase activities, and the library resources
     * that must be merged into the app.
     */
    private static void checkGoogleAds(Context context) {
        checkMetaData(context, "com.google.android.gms.version");
        checkActivity(context, "com.google.android.gms.ads.AdActivity");
        checkActivity(context, "com.google.android.gms.ads.purchase.InAppPurchaseActivity");
        checkResource(context, "style", "Theme.IAPTheme");
        checkResource(context, "attr", "imageAspectRatioAdjust");
        checkResource(context, "attr", "adUnitId");
        checkResource(context, "color", "common_signin_btn_dark_text_default");
        checkResource(context, "color", "common_signin_btn_dark_text_focused");
        checkResource(context, "color", "common_signin_btn_light_text_disabled");
        checkResource(context, "color", "common_action_bar_splitter");
        checkResource(context, "string", "store_picture_title");
        checkResource(context, "string", "store_picture_message");
        checkResource(context, "string", "accept");
        checkResource(context, "string", "decline");
        checkResource(context, "string", "create_calendar_title");
        checkResource(context, "string", "create_calendar_message");
        checkResource(context, "string", "auth_google_play_services_client_google_display_name");
        checkResource(context, "string", "auth_google_play_services_client_facebook_display_name");
        checkResource(context, "string", "common_google_play_services_notification_ticker");
        checkResource(context, "string", "common_google_play_services_install_title");
        checkResource(context, "string", "common_google_play_services_enable_button");
        checkResource(context, "string", "common_google_play_services_unsupported_title");
        checkResource(context, "string", "common_signin_button_text_long");
        checkResource(context, "string", "common_google_play_services_sign_in_failed_text");
    }

    /**
     * One meta-data key plus two activities that this mediated network needs.
     */
    private static void checkApplovin(Context context) {
        checkMetaData(context, "applovin.sdk.key");
        checkActivity(context, "com.applovin.adview.AppLovinInterstitialActivity");
        checkActivity(context, "com.applovin.adview.AppLovinConfirmationActivity");
    }

    /**
     * Activity declarations only; this network needs no meta-data or resource checks here.
     */
    private static void checkAdColony(Context context) {
        checkActivity(context, "com.jirbo.adcolony.AdColonyOverlay");
        checkActivity(context, "com.jirbo.adcolony.AdColonyFullscreen");
        checkActivity(context, "com.jirbo.adcolony.AdColonyBrowser");
    }

    private static void checkChartboost(Context context) {
        checkActivity(context, "com.chartboost.sdk.CBImpressionActivity");
    }

    private static void checkVungle(Context context) {
        checkActivity(context, "com.vungle.publisher.FullScreenAdActivity");
        checkActivity(context, "com.vungle.publisher.VideoFullScreenAdActivity");
        checkActivity(context, "com.vungle.publisher.MraidFullScreenAdActivity");
    }

    /**
     * The MobVista player activity, plus the layout, drawables and colors its reward screen needs.
     */
    private static void checkMobvista(Context context) {
        checkActivity(context, "com.mobvista.msdk.reward.player.MVRewardVideoActivity");
        checkResource(context, "layout", "mobvista_reward_activity_mvrewardvideo");
        checkResource(context, "drawable", "mobvista_cm_backward");
        checkResource(context, "drawable", "mobvista_cm_exits");
        checkResource(context, "drawable", "mobvista_cm_forward");
        checkResource(context, "drawable", "mobvista_cm_refresh");
        checkResource(context, "drawable", "mobvista_reward_shape_btn");
        checkResource(context, "drawable", "mobvista_reward_shape_progress");
        checkResource(context, "drawable", "mobvista_cm_end_animation");
        checkResource(context, "drawable", "mobvista_cm_head");
        checkResource(context, "drawable", "mobvista_cm_highlight");
        checkResource(context, "drawable", "mobvista_cm_tail");
        checkResource(context, "drawable", "mobvista_reward_close");
        checkResource(context, "drawable", "mobvista_reward_download");
        checkResource(context, "drawable", "mobvista_reward_full_star");
        checkResource(context, "drawable", "mobvista_reward_full_while_star");
        checkResource(context, "drawable", "mobvista_reward_half_star");
        checkResource(context, "drawable", "mobvista_reward_sound_close");
        checkResource(context, "drawable", "mobvista_reward_sound_open");
        checkResource(context, "color", "mobvista_reward_green");
        checkResource(context, "color", "mobvista_reward_black_transparent");
        checkResource(context, "color", "mobvista_reward_six_black_transparent");
        checkResource(context, "color", "mobvista_reward_black");
        checkResource(context, "color", "mobvista_reward_gray");
        checkResource(context, "color", "mobvista_reward_white");
        checkResource(context, "color", "mobvista_reward_cta_color");
        checkResource(context, "color", "mobvista_reward_line_one_color");
        checkResource(context, "color", "mobvista_reward_line_two_color");
    }
}
