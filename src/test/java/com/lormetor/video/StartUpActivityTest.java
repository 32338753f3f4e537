package com.lormetor.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.core.CoreService;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.core.VersionManager;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.login.LoginActionFragment;
import com.lormetor.video.feature.account.login.LoginActivity;
import com.lormetor.video.feature.account.login.LoginGuideFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class StartUpActivityTest extends AppTest {

    private Intent startPastSplash() {
        try (ActivityController<StartUpActivity> startUp = Robolectric.buildActivity(StartUpActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertTrue(startUp.get().isFinishing());
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void appStartsItsCoreAndRecordsTheInstall() {
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices().stream()
                .anyMatch(intent -> intent.getComponent() != null
                        && intent.getComponent().getClassName().equals(CoreService.class.getName())));
        assertTrue(VersionManager.getInstallTime() > 0);
    }

    @Test
    public void newUserLandsOnLoginGuideThenItsActions() {
        Intent next = startPastSplash();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        try (ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, next).setup()) {
            Fragment guide = login.get().getSupportFragmentManager().findFragmentById(R.id.layout_main);
            assertTrue(guide instanceof LoginGuideFragment);
            guide.getView().findViewById(R.id.start_chatting_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Fragment action = login.get().getSupportFragmentManager().findFragmentById(R.id.layout_main);
            assertTrue(action instanceof LoginActionFragment);
            assertTrue(action.getView().findViewById(R.id.login_with_fb_button).isShown());

            // made again, as on a turn, it keeps the actions
            login.recreate();
            assertTrue(login.get().getSupportFragmentManager().findFragmentById(R.id.layout_main) instanceof LoginActionFragment);
        }
    }

    @Test
    public void splashFromServerKeepsTheNextLaunchForItsDuration() throws Exception {
        JsonObject splash = new JsonObject();
        splash.addProperty("id", "s1");
        splash.addProperty("duration", 5);
        backend.splash = splash;
        storeAccount("Alex");
        startPastSplash();
        assertTrue(runUntil(() -> !Prefs.getString("pref_splash_data", "").isEmpty()));
        try (ActivityController<StartUpActivity> next = Robolectric.buildActivity(StartUpActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertFalse(next.get().isFinishing());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(next.get().isFinishing());
        } finally {
            backend.splash = null;
        }
    }

    @Test
    public void storedAccountLandsOnMainScreen() throws Exception {
        JsonObject onServer = backend.accounts.get(storeAccount("Alex").token);
        onServer.addProperty("name", "Alexandra");
        Intent next = startPastSplash();
        assertEquals(CoreActivity.class.getName(), next.getComponent().getClassName());
        try (ActivityController<CoreActivity> core = Robolectric.buildActivity(CoreActivity.class, next).setup()) {
            assertNotNull(core.get().getFaceTimeFragment());
            // the main screen reports the launch and takes the profile the server holds
            assertEquals(1, awaitCount(onServer, "activeCount"));
            assertTrue(runUntil(() -> "Alexandra".equals(Account.get().name)));
        }
    }
}
