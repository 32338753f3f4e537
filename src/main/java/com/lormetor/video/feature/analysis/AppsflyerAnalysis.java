package com.lormetor.video.feature.analysis;

import android.app.Activity;
import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.lormetor.video.utils.DeviceUtils;

public class AppsflyerAnalysis {

    /**
     * Configures the shared AppsFlyerLib instance with the device's Android id and the app's
     * package name.
     */
    public static void init(Application app) {
        String androidId = DeviceUtils.getAndroidId(app);
        AppsFlyerLib.getInstance().a(false);
        AppsFlyerLib.getInstance().a(androidId);
        AppsFlyerLib.getInstance().a(app, "YOUR_APPSFLYER_DEV_KEY");
        AppsFlyerLib.getInstance().b("com.lormetor.video");
    }

    public static void trackActivity(Activity activity) {
        AppsFlyerLib.getInstance().a(activity);
    }
}
