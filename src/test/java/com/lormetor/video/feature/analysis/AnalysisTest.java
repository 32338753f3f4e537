package com.lormetor.video.feature.analysis;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calsario.channel.ChannelSQL;
import com.calsario.channel.Event;
import com.lormetor.video.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

public class AnalysisTest extends AppTest {

    private static boolean tracked(Context context, String key) {
        for (Event event : ChannelSQL.queryEvents(context, Long.MAX_VALUE, new int[] {9})) {
            if (key.equals(event.getKey())) {
                return true;
            }
        }
        return false;
    }

    // The app's events, plain and with values, reach the channel's event store.
    @Test
    public void eventsReachTheChannelProvider() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HashMap<String, String> values = new HashMap<>();
        values.put("code", "500");
        Analysis.logEvent("M81");
        Analysis.logEvent("MD32", values);
        for (int i = 0; i < 50 && !(tracked(context, "M81") && tracked(context, "MD32")); i++) {
            Thread.sleep(100);
        }
        assertTrue(tracked(context, "M81"));
        assertTrue(tracked(context, "MD32"));
    }
}
