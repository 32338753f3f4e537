package com.lormetor.video.feature.blocklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.backend.SocialEndpoints;
import com.lormetor.video.feature.account.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BlockListActivityTest extends AppTest {

    @Test
    public void unblockTakesTheUserOffTheList() throws Exception {
        storeAccount("Alex");
        JsonObject me = backend.accounts.get(Account.getCurrentToken());
        SocialEndpoints.hold(me, "blacklist", backend.addAccount("Bob", 1, 30));
        try (ActivityController<BlockListActivity> c = Robolectric.buildActivity(BlockListActivity.class).setup()) {
            ListView list = (ListView) c.get().findViewById(R.id.list_view);
            ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            assertTrue(runUntil(() -> rows.getCount() == 1));
            View row = rows.getView(0, null, list);
            assertEquals("Bob", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());

            row.findViewById(R.id.unblock_btn).performClick();
            assertTrue(runUntil(() -> rows.getCount() == 0));
            assertEquals(0, me.getAsJsonArray("blacklist").size());
        }
    }
}
