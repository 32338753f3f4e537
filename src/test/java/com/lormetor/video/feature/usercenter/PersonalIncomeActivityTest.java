package com.lormetor.video.feature.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.feature.account.Diamond;
import com.lormetor.video.feature.usercenter.incomehistory.IncomeHistoryActivity;
import com.lormetor.video.widget.MyToolBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

/** The personal income screen and the income history it opens. */
public class PersonalIncomeActivityTest extends AppTest {

    @Test
    public void showsDiamondsRefusesCashAndListsIncomeRecords() throws Exception {
        JsonObject me = backend.accounts.get(storeAccount("Alex").token);
        JsonArray records = new JsonArray();
        me.add("incomeRecords", records);
        long time = new SimpleDateFormat("yyyy-MM-dd").parse("2020-01-02").getTime();
        for (int money : new int[] {5, 1}) {
            JsonObject record = new JsonObject();
            record.addProperty("money", money);
            record.addProperty("createTime", time);
            records.add(record);
        }
        Diamond.setCount(30);
        Intent history;
        try (ActivityController<PersonalIncomeActivity> screen = Robolectric.buildActivity(PersonalIncomeActivity.class).setup()) {
            PersonalIncomeActivity activity = screen.get();
            assertEquals("30", text(activity.getWindow().getDecorView(), R.id.tv_money_balance));
            assertEquals("$0", text(activity.getWindow().getDecorView(), R.id.tv_money_cash_income));
            activity.findViewById(R.id.tv_goto_cash).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals(activity.getString(R.string.money_cash_error_content), text(dialog.getWindow().getDecorView(), android.R.id.message));
            ((MyToolBar) activity.findViewById(R.id.layout_toolbar)).getRightTextView().performClick();
            history = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(IncomeHistoryActivity.class.getName(), history.getComponent().getClassName());
        try (ActivityController<IncomeHistoryActivity> screen = Robolectric.buildActivity(IncomeHistoryActivity.class, history).setup()) {
            IncomeHistoryActivity activity = screen.get();
            assertTrue(runUntil(() -> activity.getListAdapter().getCount() == 2));
            ListView list = (ListView) activity.findViewById(R.id.list_view);
            View first = activity.getListAdapter().getView(0, null, list);
            assertEquals("+5", text(first, R.id.tv_income_history_title));
            assertEquals(" coins", text(first, R.id.tv_prepaid_history_subtitle));
            assertEquals("2020.01.02", text(first, R.id.tv_income_history_amount));
            assertEquals(" coin", text(activity.getListAdapter().getView(1, null, list), R.id.tv_prepaid_history_subtitle));
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
