/*
 * Sets up the Facebook SDK and opens a page, either in the installed native app or in the in-app
 * WebActivity as a fallback.
 */
package com.lormetor.video.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.facebook.FacebookSdk;
import com.facebook.share.widget.AppInviteDialog;
import com.lormetor.video.App;
import com.lormetor.video.feature.webview.WebActivity;

public class FacebookUtils {

    public static void initSdk() {
        // Initialises at most once, always with the application instance rather than the caller's
        // context.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(App.getInstance());
        }
    }

    public static boolean isInviteAvailable() {
        return AppInviteDialog.canShow();
    }

    public static void openFacebookPage(Context context) {
        try {
            // Without the native package the web address opens in WebActivity; with it, a view
            // intent aimed at an explicit handler class in that package is started.
            if (!Utils.isPackageInstalled(context, "com.facebook.katana")) {
                WebActivity.open(context, "http://www.facebook.com/examplepage", false);
            } else {
                String url = "fb://page/000000000000000";
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                intent.setClassName("com.facebook.katana",
                        "com.facebook.katana.IntentUriHandler");
                Utils.startActivityWithTransition(context, intent);
            }
        } catch (Exception e) {
            // Any exception on the native path also falls back to the web page.
            WebActivity.open(context, "http://www.facebook.com/examplepage", false);
        }
    }
}
