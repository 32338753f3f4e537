package com.lormetor.video;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.calsario.channel.HttpSender;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.dormetix.sdk.reward.core.HoRewardedVideoAd;
import com.lormetor.video.backend.Backend;
import com.lormetor.video.core.Env;
import com.lormetor.video.feature.account.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Shared set-up of the tests and the start: the backend stand-in on 127.0.0.1 with the app's URL
 * settings pointed at it (TestApp does this before App.onCreate), and no account stored on the
 * device at the start of a test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;

    @Before
    public void setUp() throws IOException {
        pointAtBackend();
        Account.set(null);
    }

    /** The next test's App starts as a new process would, with no account of this one. */
    @After
    public void forgetAccount() {
        Account.set(null);
    }

    /** Starts the stand-in once per run and points Env's URLs at it. */
    public static Backend pointAtBackend() throws IOException {
        if (backend == null) {
            backend = new Backend().start();
        }
        Env.apiUrl = backend.url();
        Env.configUrl = backend.url() + "Configurations/getConf";
        Env.httpDnsUrl = backend.url() + "api.videochat.example/a";
        Env.feedbackUrl = backend.url();
        Env.upgradeUrl = backend.url();
        Env.faceEffectUrl = backend.url() + "SpecialEffects/list";
        HoRewardedVideoAd.apiUrl = backend.url() + "single_game/reward.php";
        HttpSender.SERVER_URL = backend.url() + "sdk";
        return backend;
    }

    /** Signs an account up on the backend and stores it on the device as a login would. */
    public static Account storeAccount(String name) {
        JsonObject json = backend.addAccount(name, 1, 25);
        Account account = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(json, Account.class);
        Account.set(account);
        account.save();
        return account;
    }

    /** Waits up to 5 s for the backend to count something. */
    public static int awaitCount(JsonObject account, String counter) throws InterruptedException {
        for (int i = 0; i < 50 && !account.has(counter); i++) {
            Thread.sleep(100);
        }
        return account.has(counter) ? account.get(counter).getAsInt() : 0;
    }

    /**
     * Runs the main looper task by task while the clock moves on 5 ms a step (a scrolling view
     * posts itself until its time is up), until the condition holds (a server reply arrives), for
     * up to 5000 steps: 25 s of clock, and of waiting while the looper is idle.
     */
    public static boolean runUntil(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 5000 && !condition.getAsBoolean(); i++) {
            if (main.isIdle()) {
                Thread.sleep(5);
            } else {
                main.runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(5));
        }
        return condition.getAsBoolean();
    }
}
