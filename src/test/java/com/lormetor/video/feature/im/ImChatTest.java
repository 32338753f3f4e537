package com.lormetor.video.feature.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.StartUpActivity;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.feature.vip.VipSubscriptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.Predicate;

/** The chat screen, the IM login behind it and a message coming in. */
public class ImChatTest extends AppTest {

    /** The IM session of an earlier test ends, as a logout would end it. */
    @Before
    public void logOutOfIm() {
        ImSdk.getInstance().logout2(null);
    }

    /** Signs a user up on the backend, a friend of the stored account when asked. */
    public static JsonObject user(String name, int gender, boolean friend) {
        JsonObject user = backend.addAccount(name, gender, 23);
        if (friend) {
            JsonObject me = backend.byId(Account.get().getUserId());
            me.add("friends", new Gson().toJsonTree(new String[] {user.get("id").getAsString()}));
            user.add("friends", new Gson().toJsonTree(new String[] {me.get("id").getAsString()}));
        }
        return user;
    }

    /** A text from another user reaches the logged-in one. */
    public static void receive(JsonObject from, String text) {
        EMMessage message = EMMessage.createTxtSendMessage(text, Account.get().getUserId());
        message.setFrom(from.get("id").getAsString());
        EMClient.getInstance().chatManager().receiveMessage(message);
    }

    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View button(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Types the text into the chat's input and presses Send. */
    public static void send(ImChatActivity chat, String text) {
        View input = chat.findViewById(R.id.input_menu);
        ((EditText) find(input, v -> v instanceof EditText)).setText(text);
        button(input, "Send").performClick();
    }

    /** Logs the stored account in to the IM as the conversation list does on entry. */
    public static void logInToIm() throws InterruptedException {
        ImSdk.getInstance().ensureImRegistered();
        assertTrue(runUntil(() -> EMClient.getInstance().isConnected()));
    }

    /** Opens the chat with this user, a friend or not, as the app does (ImSdk.openChat). */
    static ActivityController<ImChatActivity> openChat(JsonObject user, boolean friend) throws InterruptedException {
        logInToIm();
        JsonObject profile = new Gson().fromJson(user, JsonObject.class);
        profile.getAsJsonObject("extra").addProperty("relationship", friend ? "friends" : "strangers");
        ImSdk.getInstance().openChat(RuntimeEnvironment.getApplication(), new Gson().fromJson(profile, Friend.class));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(ImChatActivity.class, intent).setup();
    }

    private static String lastText(String userId) {
        EMMessage last = EMClient.getInstance().chatManager().getConversation(userId).getLastMessage();
        return ((EMTextMessageBody) last.getBody()).getMessage();
    }

    @Test
    public void storedRegisteredAccountLogsInToImAtStart() throws Exception {
        // the server registered the IM account at sign-up, and the login answer said so
        Account me = storeAccount("Alex");
        backend.byId(me.id).addProperty("easemobRegistered", true);
        me.setIsImRegistered(true, true);
        try (ActivityController<StartUpActivity> startUp = Robolectric.buildActivity(StartUpActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertTrue(runUntil(() -> me.id.equals(EMClient.getInstance().getCurrentUser())));
        }
    }

    @Test
    public void sentTextIsKeptAndShownAndAReplyIsRead() throws Exception {
        storeAccount("Alex");
        JsonObject kim = user("Kim", 0, true);
        try (ActivityController<ImChatActivity> chat = openChat(kim, true)) {
            send(chat.get(), "hello Kim");
            assertEquals("hello Kim", lastText(kim.get("id").getAsString()));
            assertEquals(EMMessage.Status.SUCCESS,
                    EMClient.getInstance().chatManager().getConversation(kim.get("id").getAsString()).getLastMessage().status());
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(button(chat.get().findViewById(R.id.message_list), "hello Kim"));

            // a reply that comes in while the chat is open is shown, and so read
            receive(kim, "hi Alex");
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(button(chat.get().findViewById(R.id.message_list), "hi Alex"));
            assertEquals(0, ImSdk.getInstance().getUnreadCount(kim.get("id").getAsString()));
        }
    }

    @Test
    public void incomingMessageInBackgroundRaisesUnreadAndNotifies() throws Exception {
        storeAccount("Alex");
        JsonObject kim = user("Kim", 0, true);
        logInToIm();
        Context app = RuntimeEnvironment.getApplication();
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        receive(kim, "are you there?");
        assertTrue(runUntil(() -> shadowOf(notifications).size() == 1));
        assertTrue(MessageIncomingTip.hasUnread());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.im_noti_message, "Kim"), shadowOf(notification).getContentText());

        // a second one updates the same notification with the count
        receive(kim, "hello?");
        String two = app.getString(R.string.im_noti_messages, "2", "Kim");
        assertTrue(runUntil(() -> two.equals(shadowOf(shadowOf(notifications).getAllNotifications().get(0)).getContentText())));
        assertEquals(1, shadowOf(notifications).size());

        // tapped, it leads past the splash to the chat, which shows them and clears the unread mark
        Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        try (ActivityController<StartUpActivity> startUp = Robolectric.buildActivity(StartUpActivity.class, tapped).setup()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        }
        assertEquals(0, shadowOf(notifications).size());
        Intent target = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(kim.get("id").getAsString(), target.getStringExtra("userId"));
        try (ActivityController<ImChatActivity> chat = Robolectric.buildActivity(ImChatActivity.class, target).setup()) {
            assertNotNull(button(chat.get().findViewById(R.id.message_list), "hello?"));
            assertFalse(MessageIncomingTip.hasUnread());
        }
    }

    @Test
    public void chatWithAnotherUserReplacesTheOpenOne() throws Exception {
        storeAccount("Alex");
        JsonObject kim = user("Kim", 0, true);
        try (ActivityController<ImChatActivity> chat = openChat(kim, true)) {
            Intent same = new Intent(chat.get(), ImChatActivity.class).putExtra("userId", kim.get("id").getAsString());
            chat.newIntent(same);
            assertFalse(chat.get().isFinishing());

            Intent other = new Intent(chat.get(), ImChatActivity.class).putExtra("userId", "10999");
            chat.newIntent(other);
            assertTrue(chat.get().isFinishing());
            assertEquals("10999", shadowOf(chat.get()).getNextStartedActivity().getStringExtra("userId"));
        }
    }

    @Test
    public void manWaitsForTheReplyOfAWomanWhoIsNoFriend() throws Exception {
        storeAccount("Alex");
        JsonObject eve = user("Eve", 0, false);
        try (ActivityController<ImChatActivity> chat = openChat(eve, false)) {
            View sendButton = button(chat.get().findViewById(R.id.input_menu), "Send");
            send(chat.get(), "hi Eve");
            assertFalse(sendButton.isEnabled());
            assertEquals(View.VISIBLE, chat.get().findViewById(R.id.disable_send_msg_layout).getVisibility());

            receive(eve, "hi Alex");
            assertTrue(runUntil(sendButton::isEnabled));
            send(chat.get(), "glad you answered");
            assertEquals("glad you answered", lastText(eve.get("id").getAsString()));
        }
    }

    @Test
    public void womanSeesThatAManWhoIsNoFriendWaitsForHerReply() throws Exception {
        Account me = storeAccount("Ann");
        me.gender = 0;
        backend.byId(me.id).addProperty("gender", 0);
        JsonObject bob = user("Bob", 1, false);
        logInToIm();
        receive(bob, "hi Ann");
        try (ActivityController<ImChatActivity> chat = openChat(bob, false)) {
            View tip = chat.get().findViewById(R.id.allow_send_msg_layout);
            assertEquals(View.VISIBLE, tip.getVisibility());
            assertEquals(chat.get().getString(R.string.im_allow_send_msg_to_self_tip, "Bob"),
                    ((TextView) chat.get().findViewById(R.id.allow_send_msg_tv)).getText().toString());
            send(chat.get(), "hi Bob");
            assertEquals(View.INVISIBLE, tip.getVisibility());
        }
    }

    @Test
    public void superLikerWritesAndTheChatAcceptsHer() throws Exception {
        JsonObject me = backend.byId(storeAccount("Alex").id);
        JsonObject kim = user("Kim", 0, false);
        // Kim's app sent a super like, then a text
        JsonObject like = new JsonObject();
        like.addProperty("id", "7001");
        like.addProperty("userId", kim.get("id").getAsString());
        me.add("superLikes", new Gson().toJsonTree(new JsonObject[] {like}));
        logInToIm();
        receive(kim, "I like you");
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(runUntil(() -> shadowOf(notifications).size() == 1));
        Intent target = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent()
                .getParcelableExtra("extra_target_intent");

        try (ActivityController<ImChatActivity> chat = Robolectric.buildActivity(ImChatActivity.class, target).setup()) {
            View banner = chat.get().findViewById(R.id.add_friend_layout);
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertEquals(chat.get().getString(R.string.im_add_friend_title, "Kim"),
                    ((TextView) chat.get().findViewById(R.id.add_friend_title_view)).getText().toString());
            chat.get().findViewById(R.id.accept_add_friend_view).performClick();
            assertTrue(runUntil(() -> banner.getVisibility() == View.GONE));
            assertEquals(kim.get("id").getAsString(), me.getAsJsonArray("friends").get(0).getAsString());
            assertTrue(ImSdk.getInstance().getCurrentFriend().isFriend());
        }
    }

    @Test
    public void teamChatWelcomesAndPassesTextsToTheServer() throws Exception {
        JsonObject me = backend.byId(storeAccount("Alex").id);
        logInToIm();
        ImSdk.getInstance().openChat(RuntimeEnvironment.getApplication(), Friend.getSystemUser());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try (ActivityController<ImChatActivity> chat = Robolectric.buildActivity(ImChatActivity.class, intent).setup()) {
            assertEquals(chat.get().getString(R.string.mesh_team_welcome_message), lastText("100000000"));
            send(chat.get(), "help");
            assertEquals("help", lastText("100000000"));
            assertTrue(runUntil(() -> me.has("teamMessages")));
            assertEquals("help", me.getAsJsonArray("teamMessages").get(0).getAsString());
        }
    }

    @Test
    public void picturesNeedVipAndAPeerWhoseAppShowsThem() throws Exception {
        storeAccount("Alex");
        JsonObject kim = user("Kim", 0, true);
        kim.addProperty("pf", "android");
        kim.addProperty("ver", 10600);
        try (ActivityController<ImChatActivity> chat = openChat(kim, true)) {
            View pic = button(chat.get().findViewById(R.id.input_menu), "Pic");
            pic.performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(VipSubscriptionActivity.class.getName(), next.getComponent().getClassName());

            // the stored profile says subscribed; Kim's app is older than pictures
            Account.get().extra.put("subscriptionExpired", false);
            pic.performClick();
            assertEquals(chat.get().getString(R.string.im_no_support_send_pic_msg), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

            ImSdk.getInstance().getCurrentFriend().ver = 10650;
            pic.performClick();
            assertEquals(Intent.ACTION_PICK, shadowOf(chat.get()).getNextStartedActivityForResult().intent.getAction());
        }
    }
}
