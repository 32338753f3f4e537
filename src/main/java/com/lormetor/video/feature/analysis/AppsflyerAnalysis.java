/*
 * Sets up the AppsFlyerLib singleton once per app with debug logging off, the device's Android id
 * and the dev key, then sets the app id. trackActivity forwards an activity's deep-link data to
 * the same singleton.
 */
package com.lormetor.video.feature.analysis;

import android.app.Activity;
import android.app.Application;

import com.appsflyer.AppsFlyerLib;
import com.lormetor.video.utils.DeviceUtils;

public class AppsflyerAnalysis {

    public static void init(Application app) {
        String androidId = DeviceUtils.getAndroidId(app);
        AppsFlyerLib.getInstance().setDebugLog(false);
        AppsFlyerLib.getInstance().setAndroidIdData(androidId);
        AppsFlyerLib.getInstance().startTracking(app, "YOUR_APPSFLYER_DEV_KEY");
        AppsFlyerLib.getInstance().setAppId("com.lormetor.video");
    }

    public static void trackActivity(Activity activity) {
        AppsFlyerLib.getInstance().sendDeepLinkData(activity);
    }
}
