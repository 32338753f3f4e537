package com.lormetor.video.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.lormetor.video.AppTest;
import com.lormetor.video.feature.webview.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class FacebookUtilsTest extends AppTest {

    // The page opens in the web view without the Facebook app, and in the app when it is installed.
    @Test
    public void facebookPageOpensInTheWebViewOrTheApp() {
        Application app = RuntimeEnvironment.getApplication();
        FacebookUtils.openFacebookPage(app);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.facebook.com/examplepage", web.getStringExtra("bundle_url"));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(app.getPackageManager()).installPackage(facebook);
        FacebookUtils.openFacebookPage(app);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("com.facebook.katana", page.getComponent().getPackageName());
        assertEquals("fb://page/000000000000000", page.getDataString());
    }
}
