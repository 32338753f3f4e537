package com.lormetor.video.feature.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.lormetor.video.AppTest;
import com.lormetor.video.StartUpActivity;
import com.lormetor.video.feature.webview.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class MyFcmListenerServiceTest extends AppTest {

    // pushes with a link, received in the background, are notifications; each leads past the
    // splash to its own link
    @Test
    public void eachPushNotificationOpensItsOwnLink() {
        storeAccount("Alex");
        MyFcmListenerService service = Robolectric.setupService(MyFcmListenerService.class);
        service.onMessageReceived(new RemoteMessage("sender", push("First news", "https://news.example/1")));
        service.onMessageReceived(new RemoteMessage("sender", push("Second news", "https://news.example/2")));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(2, shadowOf(notifications).size());
        Notification first = shadowOf(notifications).getAllNotifications().stream()
                .filter(n -> "First news".equals(shadowOf(n).getContentText().toString())).findFirst().get();

        Intent tapped = shadowOf(first.contentIntent).getSavedIntent();
        try (ActivityController<StartUpActivity> startUp = Robolectric.buildActivity(StartUpActivity.class, tapped).setup()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://news.example/1", opened.getStringExtra("bundle_url"));
    }

    private static Map<String, String> push(String message, String url) {
        Map<String, String> data = new HashMap<>();
        data.put("type", "news");
        data.put("title", "Video Chat");
        data.put("message", message);
        data.put("url", url);
        return data;
    }
}
