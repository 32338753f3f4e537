package com.lormetor.video.feature.friend.superlike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Nothing in the app calls SuperlikeActivity.start, so the tests start it with start's intent. */
public class SuperlikeActivityTest extends AppTest {

    @Test
    public void listsAReceivedSuperLikeAndAcceptingItMakesFriends() throws Exception {
        JsonObject me = backend.byId(storeAccount("Alex").id);
        JsonObject kim = backend.addAccount("Kim", 0, 24);
        kim.addProperty("ver", 10700);
        JsonObject like = superLike(me, kim);
        try (ActivityController<SuperlikeActivity> c = Robolectric.buildActivity(SuperlikeActivity.class, start()).setup()) {
            ListView list = (ListView) c.get().findViewById(R.id.list_view);
            ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            assertTrue(runUntil(() -> rows.getCount() == 1));
            View row = rows.getView(0, null, list);
            assertEquals("Kim,24", ((TextView) row.findViewById(R.id.tv_item_title)).getText().toString());
            assertEquals(View.VISIBLE, row.findViewById(R.id.img_item_star).getVisibility());

            list.performItemClick(row, list.getHeaderViewsCount(), 0);
            assertEquals(View.GONE, rows.getView(0, row, list).findViewById(R.id.img_item_star).getVisibility());
            assertTrue(runUntil(() -> like.has("hasRead")));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(c.get().getString(R.string.superlike_accept_superlike, c.get().getString(R.string.global_she), c.get().getString(R.string.global_her)),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(runUntil(() -> me.has("friends") && me.getAsJsonArray("friends").contains(kim.get("id"))));
            assertEquals(0, me.getAsJsonArray("superLikes").size());
        }
    }

    @Test
    public void aSenderWhoseAppCannotTakeSuperLikesGetsOnlyATip() throws Exception {
        JsonObject me = backend.byId(storeAccount("Ann").id);
        superLike(me, backend.addAccount("Ben", 1, 30)); // Ben's app reported no version
        try (ActivityController<SuperlikeActivity> c = Robolectric.buildActivity(SuperlikeActivity.class, start()).setup()) {
            ListView list = (ListView) c.get().findViewById(R.id.list_view);
            ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            assertTrue(runUntil(() -> rows.getCount() == 1));
            Dialog before = ShadowDialog.getLatestDialog();
            list.performItemClick(rows.getView(0, null, list), list.getHeaderViewsCount(), 0);
            String tip = c.get().getString(R.string.superlike_error_version_lower, c.get().getString(R.string.global_he));
            assertTrue(runUntil(() -> tip.equals(ShadowToast.getTextOfLatestToast())));
            assertSame(before, ShadowDialog.getLatestDialog());
        }
    }

    /** SuperlikeActivity.start's intent. */
    private static Intent start() {
        return new Intent(RuntimeEnvironment.getApplication(), SuperlikeActivity.class);
    }

    /** The sender's super like, waiting for the receiver. */
    private static JsonObject superLike(JsonObject receiver, JsonObject sender) {
        JsonObject like = new JsonObject();
        like.addProperty("id", sender.get("id").getAsString() + "1");
        like.addProperty("userId", sender.get("id").getAsString());
        JsonArray likes = new JsonArray();
        likes.add(like);
        receiver.add("superLikes", likes);
        return like;
    }
}
