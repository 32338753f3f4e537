package com.lormetor.video.feature.friend.friendlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.backend.SocialEndpoints;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.usercenter.userinfo.UserInfoActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class FriendListActivityTest extends AppTest {

    /** Alex, a friend of Bob's, opens his friend list until it lists them and its header is back. */
    private static ActivityController<FriendListActivity> openAlexsList() throws InterruptedException {
        storeAccount("Alex");
        SocialEndpoints.hold(backend.accounts.get(Account.getCurrentToken()), "friends", backend.addAccount("Bob", 1, 30));
        ActivityController<FriendListActivity> c = Robolectric.buildActivity(FriendListActivity.class).setup();
        ListView list = (ListView) c.get().findViewById(R.id.friend_list);
        assertTrue(runUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2 && settled(c.get())));
        return c;
    }

    /**
     * Whether the list's refresh header has scrolled back: another screen's set-up or a close
     * stops the clock, and a header still scrolling then never ends.
     */
    private static boolean settled(FriendListActivity screen) {
        PtrFrameLayout ptr = (PtrFrameLayout) screen.findViewById(R.id.layout_ptr_friend_list);
        return !ptr.isRefreshing() && ptr.getContentView().getTop() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    @Test
    public void listsTheTeamThenTheFriendsByRemarkName() throws Exception {
        try (ActivityController<FriendListActivity> c = openAlexsList()) {
            ListView list = (ListView) c.get().findViewById(R.id.friend_list);
            ListAdapter rows = list.getAdapter();
            assertEquals(c.get().getString(R.string.mesh_team), title(rows, list, 0));
            assertEquals("Bob", title(rows, list, 1));
        }
    }

    // blocking a friend from his profile reloads the list without him
    @Test
    public void aBlockedFriendLeavesTheList() throws Exception {
        try (ActivityController<FriendListActivity> c = openAlexsList()) {
            ListView list = (ListView) c.get().findViewById(R.id.friend_list);
            list.performItemClick(null, list.getHeaderViewsCount() + 1, 0);
            Intent profile = shadowOf(c.get()).getNextStartedActivity();
            UserInfoActivity bob = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
            bob.findViewById(R.id.tv_more).performClick();
            ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            menu.performItemClick(menu.getAdapter().getView(3, null, menu), 3, 3);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(runUntil(() -> list.getAdapter().getCount() == 1 && settled(c.get())));
            assertEquals(c.get().getString(R.string.mesh_team), title(list.getAdapter(), list, 0));
        }
    }

    private static String title(ListAdapter rows, ListView list, int position) {
        return ((TextView) rows.getView(position, null, list).findViewById(R.id.tv_friend_title)).getText().toString();
    }
}
