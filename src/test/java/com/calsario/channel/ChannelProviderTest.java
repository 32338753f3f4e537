package com.calsario.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.norbelor.sdk.HolaAnalysis;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

// The app joins the channel SDK through HolaAnalysis; the provider queues the events and uploads
// them to the channel server, here a small server on 127.0.0.1.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChannelProviderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> uploads = new CopyOnWriteArrayList<>();
    private volatile String eventAnswer = "{\"content\":\"ok\",\"date\":1000}";
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = read(exchange.getRequestBody());
            String answer = "ok";
            if (path.endsWith("/config")) {
                answer = "{\"config_ver\":\"1\",\"keys\":{\"E1\":{\"open\":\"1\",\"time\":\"0\",\"net\":\"9\"},"
                        + "\"E2\":{\"open\":\"0\"}}}";
            } else if (path.endsWith("/user_id")) {
                answer = "{\"success\":true,\"userId\":\"u1\",\"statusCode\":200}";
            } else if (path.endsWith("/event")) {
                uploads.add(formValue(body, "data"));
                answer = eventAnswer;
            }
            byte[] bytes = answer.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        HttpSender.SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort();
        Robolectric.setupContentProvider(ChannelProvider.class, Util.getProviderAuthority(context));
        HolaAnalysis.init(context, "p1", "c1");
        waitFor(() -> "u1".equals(ChannelSQL.getValue(context, "userId"))
                && context.getContentResolver().call(Util.buildProviderUri(context, "FileDataTable"),
                        "call_get_config_cache", "E1", null) != null);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void trackedEventIsUploadedAndLeavesTheQueue() throws Exception {
        HolaAnalysis.recordEvent(context, "E1", "hello");
        waitFor(() -> String.join("", uploads).contains("\u0001E1\u0001aGVsbG8=\u0001")
                && ChannelSQL.getEventCount(context) == 0);
    }

    @Test
    public void refusedUploadKeepsTheEventAndSwitchedOffEventsAreNotStored() throws Exception {
        eventAnswer = "{\"content\":\"busy\"}";
        HolaAnalysis.reportEvent(context, "E2");
        HolaAnalysis.reportEvent(context, "E1");
        waitFor(() -> ChannelSQL.getEventCount(context) == 1);
        int before = uploads.size();
        context.getContentResolver().call(Util.buildProviderUri(context, "FileDataTable"),
                "call_send_immediately", null, null);
        waitFor(() -> uploads.size() > before);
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

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private static String formValue(String form, String name) throws java.io.IOException {
        for (String pair : form.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }
}
