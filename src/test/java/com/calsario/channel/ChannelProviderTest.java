package com.calsario.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.google.gson.JsonParser;
import com.lormetor.video.AppTest;
import com.lormetor.video.backend.UsageEndpoints;
import com.norbelor.sdk.HolaAnalysis;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

// The app joins the channel SDK through HolaAnalysis; the provider queues the events and uploads
// them to the channel host, the backend stand-in's.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private UsageEndpoints host;

    @Before
    public void setUp() throws Exception {
        host = AppTest.pointAtBackend().usage;
        host.channelBusy = false;
        host.channelConfig.add("keys", new JsonParser().parse(
                "{\"E1\":{\"open\":\"1\",\"time\":\"0\",\"net\":\"9\"},\"E2\":{\"open\":\"0\"}}"));
        Robolectric.setupContentProvider(ChannelProvider.class, Util.getProviderAuthority(context));
        HolaAnalysis.init(context, "p1", "c1");
        waitFor(() -> host.channelUsers.containsValue(String.valueOf(ChannelSQL.getValue(context, "userId")))
                && context.getContentResolver().call(Util.buildProviderUri(context, "FileDataTable"),
                        "call_get_config_cache", "E1", null) != null);
    }

    @Test
    public void trackedEventIsUploadedAndLeavesTheQueue() throws Exception {
        HolaAnalysis.recordEvent(context, "E1", "hello");
        waitFor(() -> String.join("", host.channelEvents).contains("\u0001E1\u0001aGVsbG8=\u0001")
                && ChannelSQL.getEventCount(context) == 0);
    }

    @Test
    public void refusedUploadKeepsTheEventAndSwitchedOffEventsAreNotStored() throws Exception {
        host.channelBusy = true;
        HolaAnalysis.reportEvent(context, "E2");
        HolaAnalysis.reportEvent(context, "E1");
        waitFor(() -> ChannelSQL.getEventCount(context) == 1);
        int before = host.channelRefused;
        context.getContentResolver().call(Util.buildProviderUri(context, "FileDataTable"),
                "call_send_immediately", null, null);
        waitFor(() -> host.channelRefused > before);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Thread.sleep(200);
        assertEquals(1, ChannelSQL.getEventCount(context));
    }

    // lets the fake clock run so the provider's delayed messages come due, until done holds
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(25);
        }
        assertTrue(done.call());
    }
}
