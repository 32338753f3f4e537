package com.lormetor.video.feature.usercenter.prepaidhistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class PrepaidHistoryActivityTest extends AppTest {

    @Test
    public void listsRechargesByTheirTextOrTypeAndTime() throws Exception {
        JsonObject me = backend.accounts.get(storeAccount("Alex").token);
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-01-02 03:04:05").getTime();
        me.add("rechargeRecords", new JsonParser().parse("[{diamondType:'buy',diamondTypeText:'Bought',time:" + time
                + ",count:100},{diamondType:'gift',diamondTypeText:'',time:0,count:5}]"));
        try (ActivityController<PrepaidHistoryActivity> screen = Robolectric.buildActivity(PrepaidHistoryActivity.class).setup()) {
            PrepaidHistoryActivity activity = screen.get();
            assertTrue(runUntil(() -> activity.getListAdapter().getCount() == 2));
            ListView list = (ListView) activity.findViewById(R.id.list_view);
            View bought = activity.getListAdapter().getView(0, null, list);
            assertEquals("Bought", text(bought, R.id.tv_prepaid_history_title));
            assertEquals("2020-01-02 03:04:05", text(bought, R.id.tv_prepaid_history_subtitle));
            assertEquals("100", text(bought, R.id.tv_pripaid_history_amount));
            View gift = activity.getListAdapter().getView(1, null, list);
            assertEquals("gift", text(gift, R.id.tv_prepaid_history_title));
            assertEquals(View.GONE, gift.findViewById(R.id.tv_prepaid_history_subtitle).getVisibility());
            assertEquals("5", text(gift, R.id.tv_pripaid_history_amount));
        }
    }

    @Test
    public void aFailedLoadOffersARefreshAndAnEmptyHistorySaysSo() throws Exception {
        JsonObject me = backend.accounts.get(storeAccount("Alex").token);
        me.add("rechargeRecords", new JsonParser().parse("[{diamondType:'buy',count:'many'}]"));
        try (ActivityController<PrepaidHistoryActivity> screen = Robolectric.buildActivity(PrepaidHistoryActivity.class).setup()) {
            PrepaidHistoryActivity activity = screen.get();
            View empty = activity.findViewById(R.id.layout_history_empty);
            TextView message = (TextView) empty.findViewById(R.id.tv_date_empty);
            String failed = activity.getString(R.string.global_network_fail);
            assertTrue(runUntil(() -> empty.getVisibility() == View.VISIBLE && failed.equals(message.getText().toString())));

            // the refresh header stays for its minimum time, then goes back; a tap starts a pull then
            PtrFrameLayout ptr = (PtrFrameLayout) activity.findViewById(R.id.list_view_ptr_frame);
            assertTrue(runUntil(() -> !ptr.isRefreshing() && ptr.getContentView().getTop() == 0));
            me.add("rechargeRecords", new JsonArray());
            empty.findViewById(R.id.tv_action).performClick();
            String none = activity.getString(R.string.diamond_pay_history_no_data);
            assertTrue(runUntil(() -> empty.getVisibility() == View.VISIBLE && none.equals(message.getText().toString())));
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
