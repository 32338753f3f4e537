package com.lormetor.video.feature.like.likelist;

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

public class LikeListActivityTest extends AppTest {

    @Test
    public void showsWhoLikedMeAndWhetherItIsMutual() throws Exception {
        storeAccount("Alex");
        JsonObject me = backend.accounts.get(Account.getCurrentToken());
        JsonObject bob = backend.addAccount("Bob", 1, 30);
        SocialEndpoints.hold(me, "likedBy", bob);
        SocialEndpoints.hold(bob, "likedBy", me);
        SocialEndpoints.hold(me, "likedBy", backend.addAccount("Carl", 1, 28));
        try (ActivityController<LikeListActivity> c = Robolectric.buildActivity(LikeListActivity.class).setup()) {
            ListView list = (ListView) c.get().findViewById(R.id.list_view);
            ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            assertTrue(runUntil(() -> rows.getCount() == 2));
            View bobRow = rows.getView(0, null, list);
            View carlRow = rows.getView(1, null, list);
            assertEquals("Bob", ((TextView) bobRow.findViewById(R.id.tv_user_name)).getText().toString());
            assertEquals(View.VISIBLE, bobRow.findViewById(R.id.iv_both_like).getVisibility());
            assertEquals(View.GONE, carlRow.findViewById(R.id.iv_both_like).getVisibility());
        }
    }
}
