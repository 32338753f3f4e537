package com.lormetor.video.feature.blocklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;


import in.srain.cube.views.ptr.PtrFrameLayout;

/** The paged-list screens, through the block list: first page, load more, unblock, refresh. */
public class BlockListActivityTest extends AppTest {

    @Test
    public void pagesLoadMoreUnblockAndRefresh() throws Exception {
        JsonObject account = backend.accounts.get(storeAccount("Alex").token);
        JsonArray blocks = new JsonArray();
        account.add("blacklist", blocks);
        for (int i = 0; i < 25; i++) {
            blocks.add(backend.addAccount("Blocked" + i, 2, 30).get("id"));
        }
        try (ActivityController<BlockListActivity> screen = Robolectric.buildActivity(BlockListActivity.class).setup()) {
            BlockListActivity activity = screen.get();
            ListView list = (ListView) activity.findViewById(R.id.list_view);
            assertTrue(runUntil(() -> activity.getListAdapter().getCount() == 20));
            assertEquals(20, activity.getListAdapter().getCount());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_block_list_tip).getVisibility());

            list.setSelection(19);
            assertTrue(runUntil(() -> activity.getListAdapter().getCount() == 25));
            assertEquals(25, activity.getListAdapter().getCount());

            View row = activity.getListAdapter().getView(0, null, list);
            row.findViewById(R.id.unblock_btn).performClick();
            assertTrue(runUntil(() -> activity.getListAdapter().getCount() == 24));
            assertEquals(24, blocks.size());
            assertEquals(24, activity.getListAdapter().getCount());

            blocks.add(backend.addAccount("Blocked25", 2, 30).get("id"));
            // a pull starts once the last refresh has ended and its header is back
            PtrFrameLayout ptr = (PtrFrameLayout) activity.findViewById(R.id.list_view_ptr_frame);
            assertTrue(runUntil(() -> !ptr.isRefreshing() && ptr.getContentView().getTop() == 0));
            ptr.autoRefresh(false);
            assertTrue(runUntil(() -> activity.getListAdapter().getCount() == 20));
            assertEquals(20, activity.getListAdapter().getCount());
            assertEquals("Blocked1", (activity.getListAdapter().getItem(0)).name);
        }
    }
}
