package com.lormetor.video.sdk.notifaction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.StartUpActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class NotifyUtilTest extends AppTest {

    // The plain notification, then the expanded one under the same id, which replaces it.
    @Test
    public void showsAndReplacesTheNotificationOfItsId() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent(app, StartUpActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        int id = NotifyUtil.allocateId();

        new NotifyUtil(app, id).show(open, R.drawable.ic_notification, "tick", "Ana", "Hi", true, false, true);
        Notification shown = shadowOf(manager).getNotification(id);
        assertEquals("Ana", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS, shown.defaults);
        assertEquals(open, shown.contentIntent);

        new NotifyUtil(app, id).showExpanded(open, R.drawable.ic_notification, "tick", "Ana", "A long message", false, true, false);
        assertEquals(1, shadowOf(manager).size());
        Notification expanded = shadowOf(manager).getNotification(id);
        assertEquals("A long message", expanded.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(Notification.DEFAULT_VIBRATE, expanded.defaults);
    }
}
