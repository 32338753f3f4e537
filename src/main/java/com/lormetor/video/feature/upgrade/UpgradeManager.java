/*
 * Shared upgrade-check flow for the automatic and manual subclasses. check either reuses the
 * response cached in preferences when the subclass reports a recent check, or after a one-second
 * delay on MyHandlerThread records the check, queries the server, caches the "data" object and
 * parses it. handleUpgradeInfo then calls onNoUpgrade or, when shouldShowTip agrees, shows the
 * subclass's dialog on the main thread. performUpgrade sends the user to Google Play, or downloads
 * the APK when the Play Store app is absent and the release has an attachment. showProgress and
 * dismissProgress share the progress dialog field.
 */
package com.lormetor.video.feature.upgrade;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.core.Env;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.utils.DialogUtils;
import com.lormetor.video.utils.Http;
import com.lormetor.video.utils.MyHandlerThread;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.utils.once.Once;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UpgradeManager {
    /**
     * UpgradeInfo also logs under this tag.
     */
    static final String TAG = "Meshing." + UpgradeManager.class.getSimpleName();
    /**
     * Assigned on the main thread by showProgress and passed to DialogUtils by dismissProgress
     * from the handler thread; stays null in silent mode.
     */
    private ProgressDialog progressDialog;

    /**
     * 升级接口，全部通过这个函数来做升级
     *
     * @param context
     */
    public void check(final Context context) {
        if (isCheckedRecently()) {
            MyLog.info(TAG, "当天已经检查过一次，从本地缓存读取");
            // Runs on the caller's thread; an empty or unparsable cache gives null, so onNoUpgrade
            // runs.
            handleUpgradeInfo(context, loadCachedInfo(context));
        } else {
            MyHandlerThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The check is recorded before the request, so a failed fetch still counts as
                    // recent for the automatic manager; any exception, including a JSON parse
                    // error, is logged and ends the check with no callback.
                    try {
                        //免得每次都检查了, 默认是一天检查一次
                        Once.markSeen("check_upgrade", 2 * 24 * 60 * 60 * 1000L);

                        UpgradeInfo info = fetchUpgradeInfo(context);
                        handleUpgradeInfo(context, info);
                    } catch (Exception e) {
                        MyLog.info(TAG, "检查失败", e);
                    }
                }
            }, 1 * 1000);
        }
    }

    /**
     * Returns null for an empty cache or any parse failure; the cache holds the data object
     * exactly as fetchUpgradeInfo stored it.
     */
    protected static UpgradeInfo loadCachedInfo(Context context) {
        UpgradeInfo info = null;
        try {
            String cacheString = Prefs.getString("upgrade_INFO", "");
            if (TextUtils.isEmpty(cacheString)) {
                info = null;
            } else {
                info = new Gson().fromJson(cacheString, UpgradeInfo.class);
            }
        } catch (Exception e) {
            // no op
        }

        return info;
    }

    protected UpgradeInfo fetchUpgradeInfo(Context context) throws JSONException {
        UpgradeInfo info = null;

        showProgress(context);

        // Builds <upgradeUrl>upgrades/check?pid=…&ver=20010&pf=android&channel=32400&locale=…;
        // upgradeUrl needs a trailing slash for the path to join.
        StringBuilder sb = new StringBuilder(Env.upgradeUrl);
        sb.append("upgrades/check");
        sb.append("?pid=").append("YOUR_PRODUCT_ID");
        sb.append("&ver=").append(20010);
        sb.append("&pf=").append("android");
        sb.append("&channel=").append("32400");
        // The one-argument encode uses the platform's default charset.
        sb.append("&locale=").append(URLEncoder.encode(Utils.getLocaleTag()));

        String url = sb.toString();
        // A blocking GET, which is why check runs this on the handler thread.
        String json = new Http(App.getInstance()).get(url, null);
        MyLog.info(TAG, "doCheck(), url = " + url + ", result = " + json);

        // Dismissed before parsing, so a JSON exception below does not leave the dialog showing.
        dismissProgress(context);

        // Every fetched result rewrites the cache: an empty body or a ret other than 200 clears
        // it, so a later cached check finds no upgrade.
        if (TextUtils.isEmpty(json)) {
            MyLog.info(TAG, "doCheck(), isEmpty");
            // 返回结果为空时清空缓存
            Prefs.putString("upgrade_INFO", "");
        } else {
            JSONObject jsonObj = new JSONObject(json);

            int ret = jsonObj.optInt("ret");
            if (ret == 200) {
                // Only the data object is cached and parsed, not the whole response.
                JSONObject dataObj = jsonObj.optJSONObject("data");
                Gson gson = new Gson();
                json = dataObj.toString();
                Prefs.putString("upgrade_INFO", json);
                info = gson.fromJson(json, UpgradeInfo.class);

            } else {
                MyLog.info(TAG, "doCheck(), ret != 200");

                Prefs.putString("upgrade_INFO", "");
            }
        }
        return info;
    }

    /**
     * onNoUpgrade runs on the calling thread, which is the handler thread after a network check;
     * only the dialog is moved to the main thread.
     */
    private void handleUpgradeInfo(final Context context, final UpgradeInfo info) {
        if (info == null) {
            MyLog.info(TAG, "doCheck(), json is null");
            onNoUpgrade(context);
        } else {
            final boolean active = shouldShowTip(context, info);
            if (!active) {
                MyLog.info(TAG, "doCheck(), !needShowTip()");
                onNoUpgrade(context);
            } else {
                Utils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        showUpgradeDialog(context, info);
                    }
                });
            }
        }
    }

    /**
     * Prefers the Play Store app; without it, downloads the APK when the release has an
     * attachment, otherwise opens the store URL in whatever app handles it.
     */
    protected static void performUpgrade(Context context, UpgradeInfo info) {
        if (Utils.isPackageInstalled(context, "com.android.vending")) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Env.playStoreUrl));
            i.setPackage("com.android.vending");
            Utils.startActivityWithTransition(context, i);
        } else if (info.hasAttachment) {
            new UpgradeApkDownloader(info).startDownload(context);
        } else {
            Utils.startActivityWithTransition(context, new Intent(Intent.ACTION_VIEW, Uri.parse(Env.playStoreUrl)));
        }
    }

    /**
     * Same store routing as performUpgrade, without the download fallback.
     */
    public static void openStorePage(Context context) {
        if (Utils.isPackageInstalled(context, "com.android.vending")) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Env.playStoreUrl));
            i.setPackage("com.android.vending");
            Utils.startActivityWithTransition(context, i);
        } else {
            Utils.startActivityWithTransition(context, new Intent(Intent.ACTION_VIEW, Uri.parse(Env.playStoreUrl)));
        }
    }

    /**
     * Does nothing in silent mode; the dialog is created on the main thread, and not at all if the
     * Activity is finishing.
     */
    public void showProgress(final Context context) {
        if (!isSilent()) {
            Utils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (context instanceof Activity) {
                        if (((Activity) context).isFinishing()) {
                            // activity 已经 finish 时不再弹出对话框
                            return;
                        }
                    }

                    progressDialog = DialogUtils.showProgressDialog(context, context.getString(R.string.global_checking), true, true);
                }
            });
        }
    }

    public void dismissProgress(Context context) {
        DialogUtils.dismissProgressDialog(progressDialog, context);
    }

    /**
     * Called when there is no info or shouldShowTip refuses, possibly off the main thread.
     */
    protected abstract void onNoUpgrade(Context context);

    /**
     * True makes check use the cached response instead of the network.
     */
    protected abstract boolean isCheckedRecently();

    protected abstract boolean shouldShowTip(Context context, UpgradeInfo info);

    protected abstract void showUpgradeDialog(final Context context, final UpgradeInfo info);

    protected abstract boolean isSilent();
}
