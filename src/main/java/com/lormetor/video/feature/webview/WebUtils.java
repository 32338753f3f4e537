/*
 * Opens one of two fixed legal pages in WebActivity, with Utils appending the app's common
 * parameters and a localized string as the toolbar title. The append flag passed on is false, so
 * WebActivity adds no second copy of those parameters.
 */
package com.lormetor.video.feature.webview;

import android.content.Context;

import com.lormetor.video.R;
import com.lormetor.video.utils.Utils;

public class WebUtils {
    public enum TYPE {
        USER_AGREEMENT,
        PRIVACY_POLICY
    }

    public static void openPage(Context context, TYPE type) {
        switch (type) {
            case USER_AGREEMENT:
                WebActivity.open(context, Utils.appendCommonParams("http://www.videochat.example/privacy/user-agreement.html"),
                        context.getString(R.string.about_tos), false);
                break;
            case PRIVACY_POLICY:
                WebActivity.open(context, Utils.appendCommonParams("http://www.videochat.example/privacy/privacy-policy.html"),
                        context.getString(R.string.about_privacy_policy), false);
                break;
            default:
                // do nothing
        }
    }
}
