/*
 * Shows a splash ad's page in the inherited web screen; pressing back first starts CoreActivity
 * and then lets the default back handling close this screen.
 */
package com.lormetor.video.feature.splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.feature.webview.WebActivity;
import com.lormetor.video.utils.Utils;

public class SplashAdWebActivity extends WebActivity {

    /**
     * Puts the url under "bundle_url" and an empty title under "bundle_title" before starting this
     * screen.
     */
    public static void startAdWeb(Context context, String url) {
        Intent intent = new Intent(context, SplashAdWebActivity.class);
        intent.putExtra("bundle_url", url);
        intent.putExtra("bundle_title", "");
        context.startActivity(intent);
    }

    /**
     * Overrides the inherited cleanup with nothing, so none runs here.
     */
    @Override
    protected void releaseResources() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        Utils.startActivitySafely(this, new Intent(this, CoreActivity.class), false);
        super.onBackPressed();
    }
}
