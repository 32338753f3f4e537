package com.lormetor.video.feature.friend.friendlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.backend.SocialEndpoints;
import com.lormetor.video.feature.account.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FriendListActivityTest extends AppTest {

    @Test
    public void listsTheTeamThenTheFriendsByRemarkName() throws Exception {
        storeAccount("Alex");
        SocialEndpoints.hold(backend.accounts.get(Account.getCurrentToken()), "friends", backend.addAccount("Bob", 1, 30));
        try (ActivityController<FriendListActivity> c = Robolectric.buildActivity(FriendListActivity.class).setup()) {
            ListView list = (ListView) c.get().findViewById(R.id.friend_list);
            assertTrue(runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
            ListAdapter rows = list.getAdapter();
            assertEquals(c.get().getString(R.string.mesh_team), title(rows, list, 0));
            assertEquals("Bob", title(rows, list, 1));
        }
    }

    private static String title(ListAdapter rows, ListView list, int position) {
        return ((TextView) rows.getView(position, null, list).findViewById(R.id.tv_friend_title)).getText().toString();
    }
}
