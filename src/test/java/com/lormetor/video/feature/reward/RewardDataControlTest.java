package com.lormetor.video.feature.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calsario.channel.ChannelSQL;
import com.calsario.channel.Event;
import com.lormetor.video.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

public class RewardDataControlTest extends AppTest {

    private static List<String> trackedEvents(Context context) {
        List<String> keys = new ArrayList<>();
        for (Event event : ChannelSQL.queryEvents(context, Long.MAX_VALUE, new int[] {9})) {
            keys.add(event.getKey());
        }
        return keys;
    }

    // The SDK gets its ad unit from its host, the ad network has no fill (tried twice), and the
    // reward stays unready; the SDK's events reach the channel's event store.
    @Test
    public void noFillLeavesTheRewardUnready() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        backend.rewardAdUnitId = "unit-1";
        RewardDataControl reward = RewardDataControl.getInstance();
        assertFalse(reward.isRewardReady());
        assertTrue(runUntil(() -> trackedEvents(context).contains("_RDA_LOADNOK")));
        List<String> events = trackedEvents(context);
        assertEquals(2, events.stream().filter("_RDA_LOAD"::equals).count());
        assertEquals(1, events.stream().filter("_RDA_LOADNOK"::equals).count());
        assertFalse(reward.isRewardReady());
        assertEquals(0, reward.lastLoadedTime);
    }
}
