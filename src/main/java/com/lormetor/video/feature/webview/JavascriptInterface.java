/*
 * Exposes methods to page script in a WebView, where WebActivity registers an instance under a
 * name. Getters return the current account's login state, token, id and name. Other methods open
 * links, apps or intents through the held activity, show dialogs and toasts, report a bridge
 * version and platform, and trigger back navigation. Every call acts on the one activity given to
 * the constructor.
 */
package com.lormetor.video.feature.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.upgrade.UpgradeManager;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CustomDialogBuilder;

import java.net.URISyntaxException;
import java.util.List;

public class JavascriptInterface {

    private static final String TAG = "Meshing.JavascriptInterface";

    /**
     * Starts intents and hosts the dialogs, held for the bridge's whole lifetime.
     */
    private Activity mActivity;

    public JavascriptInterface(Activity activity) {
        mActivity = activity;
    }

    /**
     * Only methods carrying this annotation can be called from page script.
     */
    @android.webkit.JavascriptInterface
    public boolean isLogin() {
        return Account.get().isValid();
    }

    @android.webkit.JavascriptInterface
    public String getToken() {
        // Hands the raw account token to whichever page script calls it.
        return Account.get().token;
    }

    @android.webkit.JavascriptInterface
    public String getUserId() {
        return Account.get().id;
    }

    @android.webkit.JavascriptInterface
    public String getUserName() {
        return Account.get().name;
    }

    /**
     * Tries three ways in turn, each ending the call on success: the app URL in any app that
     * handles it, then the browser URL limited to the given package, then the browser URL through
     * Utils.openBrowser. An exception in either of the first two, such as no matching activity,
     * falls through to the next step.
     */
    @android.webkit.JavascriptInterface
    public void openCommon(String browserUrl, String appUrl,
            String packageName) {
        try {
            if (!TextUtils.isEmpty(appUrl)) {
                Uri uri = Uri.parse(appUrl);
                Intent appIntent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(appIntent);
                return;
            }
        }
        catch (Exception e) {
        }

        try {
            // Needs both the URL and the package; with only a URL, the final plain-browser step
            // handles it.
            if (!TextUtils.isEmpty(browserUrl) && !TextUtils.isEmpty(packageName)) {
                Uri uri = Uri.parse(browserUrl);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
                mapIntent.setPackage(packageName);
                mActivity.startActivity(mapIntent);
                return;
            }
        }
        catch (Exception e) {
        }
        // With an empty browser URL and an app URL that was empty or failed, nothing opens.
        if (!TextUtils.isEmpty(browserUrl)) {
            Utils.openBrowser(mActivity, browserUrl);
        }
    }

    @android.webkit.JavascriptInterface
    public void openBrowser(String link) {
        Utils.openBrowser(mActivity, link);
    }

    @android.webkit.JavascriptInterface
    public void showAlert(String title, String body, String btnText) {
        new CustomDialogBuilder(mActivity)
                .setTitle(title)
                .setMessage(body)
                .setPositiveButton(btnText, (dialog, which) -> {
                    dialog.dismiss();
                }).show();
    }

    @android.webkit.JavascriptInterface
    public void showToast(String text) {
        ToastUtils.showToast(mActivity, text);
    }

    @android.webkit.JavascriptInterface
    public void showUpgrade(String title,
                                    String body,
                                    String btnText,
                                    String cancelText) {
        new CustomDialogBuilder(mActivity)
                .setTitle(title)
                .setMessage(body)
                .setPositiveButton(btnText, (dialog, which) -> {
                    // Opens the store page before closing the dialog, and the negative button only
                    // dismisses.
                    UpgradeManager.openStorePage(mActivity);
                    dialog.dismiss();
                })
                .setCancelable(true)
                .setNegativeButton(cancelText, (dialog, which) -> {
                    dialog.dismiss();
                }).show();
    }

    @android.webkit.JavascriptInterface
    public boolean isPackageInstalled(String pkgName) {
        return Utils.isPackageInstalled(mActivity, pkgName);
    }

    /**
     * True only when the URI parses as an intent and at least one activity resolves it; a plain
     * http link gives false because parseIntent returns null for it.
     */
    @android.webkit.JavascriptInterface
    public boolean checkIntent(String uri) {
        boolean ret = false;
        Intent intent = parseIntent(uri);
        if (intent != null) {
            List<ResolveInfo> list = mActivity.getPackageManager().queryIntentActivities(intent, 0);
            if (list != null && list.size() > 0) {
                ret = true;
            }
        }
        return ret;
    }

    @android.webkit.JavascriptInterface
    public boolean startActivity(String uri) {
        // False covers both an unparsable URI and a start that threw, so the page cannot tell them
        // apart.
        boolean ret = false;

        Intent intent = parseIntent(uri);
        if (intent != null) {
            try {
                mActivity.startActivity(intent);
                ret = true;
            } catch (Exception e) {
                // Do nothing.
            }
        }
        return ret;
    }

    @android.webkit.JavascriptInterface
    public int getJsVersion() {
        // Constant bridge version for pages to read.
        return 1;
    }

    @android.webkit.JavascriptInterface
    public String getPlatform() {
        return "android";
    }

    @android.webkit.JavascriptInterface
    public void goBack() {
        mActivity.onBackPressed();
    }

    // Only "intent:" and "#Intent;" URIs are turned into an Intent; anything else gives null.
    private Intent parseIntent(String uri) {
        // An "intent:" prefix parses with the intent-scheme flag and a "#Intent;" prefix with
        // flags 0. A syntax error is logged and yields null, and a null uri throws at startsWith.
        Intent intent = null;
        boolean isIntentUri = false;
        int flags = 0;

        if (uri.startsWith("intent:")) {
            isIntentUri = true;
            flags = Intent.URI_INTENT_SCHEME;
        }
        else if (uri.startsWith("#Intent;")) {
            isIntentUri = true;
        }
        if (isIntentUri) {
            try {
                intent = Intent.parseUri(uri, flags);
            } catch (URISyntaxException e) {
                MyLog.error(TAG, "uri error", e);
            }
        }
        return intent;
    }
}
