package com.lormetor.video.feature.usercenter.coinhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;

public class CoinHistoryListActivityTest extends AppTest {

    @Test
    public void showsTheServersCoinCountAndPagesRecordsWithTheirUnit() throws Exception {
        JsonObject me = backend.accounts.get(storeAccount("Alex").token);
        me.addProperty("money", 7);
        JsonArray records = new JsonArray();
        me.add("coinRecords", records);
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2020-01-02 03:04").getTime();
        for (int i = 0; i < 25; i++) {
            JsonObject record = new JsonObject();
            record.addProperty("money", i == 0 ? -5 : 1);
            record.addProperty("text", "Gift " + i);
            record.addProperty("createTime", time);
            records.add(record);
        }
        try (ActivityController<CoinHistoryListActivity> screen = Robolectric.buildActivity(CoinHistoryListActivity.class).setup()) {
            CoinHistoryListActivity activity = screen.get();
            TextView count = (TextView) activity.findViewById(R.id.tv_coin_history_count_sub);
            // the list shows the first page's 20 rows and, scrolled to its end, loads the next page
            assertTrue(runUntil(() -> "7".equals(count.getText().toString()) && activity.getListAdapter().getCount() == 25));
            assertEquals("Coins:", text(activity.findViewById(android.R.id.content), R.id.tv_coin_history_count_main));
            ListView list = (ListView) activity.findViewById(R.id.list_view);
            View first = activity.getListAdapter().getView(0, null, list);
            assertEquals("-5 coins", text(first, R.id.tv_coin_history_title));
            assertEquals("Gift 0", text(first, R.id.tv_coin_history_subtitle));
            assertEquals("2020-01-02 03:04", text(first, R.id.tv_coin_history_name));
            assertEquals("1 coin", text(activity.getListAdapter().getView(1, null, list), R.id.tv_coin_history_title));
            assertEquals("Gift 20", text(activity.getListAdapter().getView(20, null, list), R.id.tv_coin_history_subtitle));
            assertEquals("Gift 24", text(activity.getListAdapter().getView(24, null, list), R.id.tv_coin_history_subtitle));
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
