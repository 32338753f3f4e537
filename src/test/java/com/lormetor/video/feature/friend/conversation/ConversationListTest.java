package com.lormetor.video.feature.friend.conversation;

import static com.lormetor.video.feature.im.ImChatTest.logInToIm;
import static com.lormetor.video.feature.im.ImChatTest.receive;
import static com.lormetor.video.feature.im.ImChatTest.send;
import static com.lormetor.video.feature.im.ImChatTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.widget.EaseConversationList;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.friend.callhistory.CallHistoryActivity;
import com.lormetor.video.feature.im.ImChatActivity;
import com.lormetor.video.feature.im.ImSdk;
import com.lormetor.video.feature.usercenter.userinfo.UserInfoActivity;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The conversation list and the call history. */
public class ConversationListTest extends AppTest {

    @Before
    public void logOutOfIm() {
        ImSdk.getInstance().logout2(null);
    }

    /** The row the list's adapter makes for a position: name, last message, unread count. */
    private static View row(EaseConversationList list, int position) {
        return list.getRealAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listRegistersAndLogsInTheImOfANewAccount() throws Exception {
        String me = storeAccount("Alex").id;
        try (ActivityController<ConversationListActivity> screen = Robolectric.buildActivity(ConversationListActivity.class).setup()) {
            assertTrue(runUntil(() -> me.equals(EMClient.getInstance().getCurrentUser())));
            assertTrue(backend.byId(me).get("easemobRegistered").getAsBoolean());
            assertTrue(Account.get().isImRegistered());
        }
    }

    @Test
    public void listsTheTeamAndFriendsShowsAMessageAndOpensTheChat() throws Exception {
        storeAccount("Alex");
        JsonObject kim = user("Kim", 0, true);
        JsonObject zed = user("Zed", 0, false);
        JsonObject remarks = new JsonObject();
        remarks.addProperty(kim.get("id").getAsString(), "Kimmy");
        backend.byId(Account.get().getUserId()).add("remarks", remarks);
        logInToIm();
        receive(zed, "hello stranger");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        try (ActivityController<ConversationListActivity> screen = Robolectric.buildActivity(ConversationListActivity.class).setup()) {
            EaseConversationList list = (EaseConversationList) screen.get().findViewById(R.id.conversation_list);
            // the list's own refresh starts 150 ms after it opens; it is waited for here, as a later
            // set-up moves the clock by its frames, and a scroll started there never ends
            PtrFrameLayout ptr = (PtrFrameLayout) screen.get().findViewById(R.id.layout_ptr_conversation_list);
            assertTrue(runUntil(ptr::isAutoRefresh));
            // (until this account's list comes, the list shows the one loaded last)
            assertTrue(runUntil(() -> list.getRealAdapter().getCount() == 2
                    && kim.get("id").getAsString().equals(list.getRealAdapter().getConversation(1).getFriendId())));
            assertEquals(screen.get().getString(R.string.mesh_team), text(row(list, 0), R.id.conversation_name));
            assertEquals("Kimmy", text(row(list, 1), R.id.conversation_name));
            // a stranger's conversation is dropped
            assertNull(EMClient.getInstance().chatManager().getConversation(zed.get("id").getAsString()));

            receive(kim, "see you at 8");
            assertTrue(runUntil(() -> "see you at 8".equals(text(row(list, 1), R.id.conversation_message))));
            assertEquals("1", text(row(list, 1), R.id.conversation_unread));

            assertEquals(0, shadowOf(notifications).size());

            // once the list's refresh has ended, its header is back and no scroll step is due (a
            // scroll under way never ends in the chat's set-up, which runs the looper with the clock
            // standing), the row opens the chat; back from it, the list shows the answer, read
            assertTrue(runUntil(() -> !ptr.isRefreshing() && ptr.getContentView().getTop() == 0
                    && shadowOf(Looper.getMainLooper()).isIdle()));
            row(list, 1).performClick();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(kim.get("id").getAsString(), intent.getStringExtra("userId"));
            screen.pause().stop();
            try (ActivityController<ImChatActivity> chat = Robolectric.buildActivity(ImChatActivity.class, intent).setup()) {
                send(chat.get(), "8 is fine");
                chat.pause().stop();
            }
            screen.restart().resume();
            assertTrue(runUntil(() -> "8 is fine".equals(text(row(list, 1), R.id.conversation_message))));
            assertEquals(View.GONE, row(list, 1).findViewById(R.id.conversation_unread).getVisibility());
        }
    }

    @Test
    public void callHistoryListsWhoLikedEachOtherAndOpensTheirProfile() throws Exception {
        JsonObject me = backend.byId(storeAccount("Alex").id);
        JsonObject bob = user("Bob", 1, false);
        JsonObject ann = user("Ann", 0, false);
        me.add("interests", new JsonObject());
        me.getAsJsonObject("interests").addProperty(bob.get("id").getAsString(), true);
        me.getAsJsonObject("interests").addProperty(ann.get("id").getAsString(), true);
        bob.add("interests", new JsonObject());
        bob.getAsJsonObject("interests").addProperty(me.get("id").getAsString(), true);
        try (ActivityController<ConversationListActivity> list = Robolectric.buildActivity(ConversationListActivity.class).setup()) {
            CallHistoryLayout header = (CallHistoryLayout) list.get().findViewById(R.id.call_history_content_layout);
            assertTrue(runUntil(() -> header.getChildCount() == 1));
            assertEquals("Bob", text(header.getChildAt(0), R.id.call_history_name));
            list.get().findViewById(R.id.tv_history).performClick();
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try (ActivityController<CallHistoryActivity> screen = Robolectric.buildActivity(CallHistoryActivity.class, intent).setup()) {
            CallHistoryLayout history = (CallHistoryLayout) screen.get().findViewById(R.id.call_history_content_layout);
            assertTrue(runUntil(() -> history.getChildCount() == 1));
            assertEquals("Bob", text(history.getChildAt(0), R.id.call_history_name));
            history.getChildAt(0).performClick();
            Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(UserInfoActivity.class.getName(), profile.getComponent().getClassName());
        }
    }
}
