/*
 * Shows one web page inside the app, with a toolbar title and a script bridge. open packs the URL,
 * title and append flag into the intent. onCreate binds the toolbar, resolves the URL and title,
 * shows a loading indicator and builds the WebView 200 ms later inside the container. The WebView
 * keeps links on the start URL's host, sends mailto links to Utils.sendEmail and other hosts to
 * the browser, and back presses step through its history before leaving.
 */
package com.lormetor.video.feature.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.MyToolBar;

public class WebActivity extends BaseActivity {
    private static final String LOG_TAG = "Meshing."
        + WebActivity.class.getSimpleName();

    /**
     * Protected so subclasses can reach it, and set by the view injector.
     */
    protected MyToolBar toolbar;
    /**
     * True when launched with "extra_from_noti", in which case leaving also starts CoreActivity.
     */
    private boolean fromNotification;
    private WebView webView;
    private FrameLayout container;
    /**
     * Starts from the intent or the app name, then follows page titles while isTitleUpdatable
     * returns true.
     */
    private String title;
    /**
     * Final page URL including any appended parameters; its host decides which links stay in the
     * WebView.
     */
    private String url;

    public static void open(Context context, String url, boolean appendUrl) {
        // An empty title makes initToolbar fall back to the app name.
        open(context, url, "", appendUrl);
    }

    public static void open(Context context, String url, String title, boolean appendUrl) {
        MyLog.info(LOG_TAG, "go(), url = " + url);
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("bundle_url", url);
        intent.putExtra("bundle_title", title);
        intent.putExtra("bundle_appendUrl", appendUrl);
        Utils.startActivityWithTransition(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.inject(this);
        initToolbar();
        showLoadingAndLoad();
        fromNotification = getIntent().getBooleanExtra("extra_from_noti", false);
    }

    @Override
    public void onBackPressed() {
        // webView is still null for the 200 ms before createWebView runs, so a back press then
        // exits directly.
        if (webView != null && webView.canGoBack()) {
            MyLog.info(LOG_TAG, "onBackPressed, mWebView.canGoBack()");
            webView.goBack();
        } else {
            MyLog.info(LOG_TAG, "onBackPressed");
            exitPage();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
    }

    private void exitPage() {
        // Starting CoreActivity before finishing means a page opened from a notification leads
        // into CoreActivity when it closes.
        if (fromNotification) {
            Utils.startActivityClass(this, CoreActivity.class);
        }
        super.onBackPressed();
    }

    private void initToolbar() {
        Intent intent = getIntent();
        if (intent != null) {
            url = intent.getStringExtra("bundle_url");
            if (getIntent().getBooleanExtra("bundle_appendUrl", false)) {
                // Picks the separator from the existing URL: "page.html" becomes "page.html?k=v",
                // while "page.html?x=1" becomes "page.html?x=1&k=v".
                url = url + (url.contains("?") ? "&" : "?") + Utils.buildQueryString(Utils.getCommonParams(this));
            }
            title = intent.getStringExtra("bundle_title");
        }

        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.app_name);
        }
        setSupportActionBar(toolbar.getToolbar());
        setTitle(title);

        // The navigation button leaves the page through showKeyboardNow, which only calls
        // exitPage.
        toolbar.setNavigationOnClickListener(view -> showKeyboardNow(view));
        // container has to be set here because showLoadingAndLoad posts on it next in onCreate.
        container = (FrameLayout) findViewById(R.id.webview_container);
    }

    private void showKeyboardNow(View view) {
        exitPage();
    }

    private void showLoadingAndLoad() {
        showProgress(getString(R.string.global_loading), true);
        // The post runs createWebView on the main thread 200 ms after the loading indicator
        // appears.
        container.postDelayed(new Runnable() {
            @Override
            public void run() {
                createWebView();
            }
        }, 200);
    }

    private void createWebView() {
        webView = new WebView(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http resources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        container.addView(webView, 0);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (progress >= 100) {
                    onInfoChanged();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                if (isTitleUpdatable() && !TextUtils.isEmpty(pageTitle)) {
                    title = pageTitle;
                    setTitle(pageTitle);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the sendEmail result tells the WebView whether the link was handled.
                if (url != null && url.startsWith("mailto:")) {
                    return Utils.sendEmail(WebActivity.this, url);
                }
                // Another host's page opens in the browser, so its script never reaches the
                // AndroidJs bridge and the user's token.
                if (url != null && !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(WebActivity.this.url).getHost())) {
                    Utils.openBrowser(WebActivity.this, url);
                    return true;
                }
                return false;
            }
        });
        // The bridge comes from the overridable onAdClicked and is added before loadUrl, so the
        // first page already sees it as AndroidJs.
        webView.addJavascriptInterface(onAdClicked(), "AndroidJs");
        webView.loadUrl(url);
    }

    /**
     * Subclasses can override this to supply their own bridge object.
     */
    protected JavascriptInterface onAdClicked() {
        return new JavascriptInterface(this);
    }

    /**
     * Subclasses return false to keep the title from the intent fixed.
     */
    protected boolean isTitleUpdatable() {
        return true;
    }
}
