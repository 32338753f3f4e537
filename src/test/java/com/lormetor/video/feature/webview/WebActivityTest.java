package com.lormetor.video.feature.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.setting.AboutActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

public class WebActivityTest extends AppTest {

    // About's privacy link opens the page with the user's token; the page's script reads the
    // account through the AndroidJs bridge and its back call closes the screen.
    @Test
    public void privacyPageLoadsWithTheTokenAndItsBridgeAnswersForTheAccount() throws Exception {
        Account account = storeAccount("Wendy");
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.layout_privacy_policy).performClick();
        Intent intent = shadowOf(about).getNextStartedActivity();
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(web.getString(R.string.about_privacy_policy), web.getTitle().toString());

        ViewGroup container = (ViewGroup) web.findViewById(R.id.webview_container);
        assertTrue(runUntil(() -> container.getChildCount() > 0));
        ShadowWebView page = shadowOf((WebView) container.getChildAt(0));
        String url = page.getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://www.videochat.example/privacy/privacy-policy.html?"));
        assertTrue(url, url.contains("token=" + account.token));

        JavascriptInterface js = (JavascriptInterface) page.getJavascriptInterface("AndroidJs");
        assertTrue(js.isLogin());
        assertEquals(account.token, js.getToken());
        assertEquals(account.id, js.getUserId());
        assertEquals("Wendy", js.getUserName());
        js.goBack();
        assertTrue(web.isFinishing());
    }

    // A push's page, opened from its notification while the app was away, goes back to the main
    // screen; a mail link on it opens the mail app, and a link to another site the browser, away
    // from the bridge.
    @Test
    public void aPushPageReturnsToTheMainScreenAndSendsMailLinksToTheMailApp() throws Exception {
        Intent push = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("extra_from_noti", true).putExtra("bundle_url", "http://www.videochat.example/news.html");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, push).setup().get();
        assertEquals(web.getString(R.string.app_name), web.getTitle().toString());
        ViewGroup container = (ViewGroup) web.findViewById(R.id.webview_container);
        assertTrue(runUntil(() -> container.getChildCount() > 0));
        WebView view = (WebView) container.getChildAt(0);
        assertEquals("http://www.videochat.example/news.html", shadowOf(view).getLastLoadedUrl());

        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "mailto:help@videochat.example"));
        Intent mail = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@videochat.example", mail.getDataString());

        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://www.videochat.example/more.html"));
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://other.example/page.html"));
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://other.example/page.html", browser.getDataString());

        web.onBackPressed();
        assertEquals(CoreActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(web.isFinishing());
    }
}
