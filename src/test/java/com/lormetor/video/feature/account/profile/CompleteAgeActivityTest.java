package com.lormetor.video.feature.account.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.StartUpActivity;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.utils.MyHandlerThread;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class CompleteAgeActivityTest extends AppTest {

    // a first login's account has no age yet: the picked one is kept on the server, so the main
    // screen's profile keeps it and the next start enters the main screen
    @Test
    public void thePickedAgeStaysForTheNextStart() throws Exception {
        Account account = storeAccount("Anna");
        JsonObject onServer = backend.accounts.get(account.token);
        onServer.addProperty("age", 0);
        onServer.remove("birthday");
        account.age = 0;
        account.birthday = 0;
        try (ActivityController<CompleteAgeActivity> c = Robolectric.buildActivity(CompleteAgeActivity.class).setup()) {
            ((NumberPicker) c.get().findViewById(R.id.age_picker)).setValue(31);
            c.get().findViewById(R.id.tv_done).performClick();
            assertTrue(runUntil(() -> c.get().isFinishing()));
        }
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(CoreActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // the main screen takes the profile the server holds, and keeps it on the device
        onServer.addProperty("name", "Annie");
        Account.get().fetchUserInfoByServer(null);
        assertTrue(runUntil(() -> Account.get() != account && Account.get().getAge() == 31));
        CountDownLatch saved = new CountDownLatch(1);
        MyHandlerThread.post(saved::countDown);
        assertTrue(saved.await(5, TimeUnit.SECONDS));

        // the next start, in a new process, reads it back
        Account.set(null);
        assertEquals("Annie", Account.get().name);
        try (ActivityController<StartUpActivity> startUp = Robolectric.buildActivity(StartUpActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertTrue(startUp.get().isFinishing());
        }
        assertEquals(CoreActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
