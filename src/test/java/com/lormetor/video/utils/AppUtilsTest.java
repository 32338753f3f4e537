package com.lormetor.video.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilsTest {

    @Test
    public void withoutAStoreAppTheStorePageOpensOnTheWeb() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=com.lormetor.video";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);

        assertTrue(AppUtils.openInMarket(app, "com.lormetor.video"));

        Intent started = shadowOf(app).getNextStartedActivity();
        Intent last = started;
        while (started != null) {
            last = started;
            started = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(web, last.getDataString());
    }
}
