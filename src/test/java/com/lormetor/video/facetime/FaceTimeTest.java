package com.lormetor.video.facetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.facetime.action.FriendCallAction;
import com.lormetor.video.facetime.component.DialIncomingTip;
import com.lormetor.video.facetime.match.SwipeSwitcher;
import com.lormetor.video.facetime.sdk.AgoraAccountHelper;
import com.lormetor.video.facetime.sdk.CallInfo;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.Coin;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.feature.payment.PayLogic;
import com.lormetor.video.feature.payment.Shop;
import com.lormetor.video.utils.SafeLocker;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineEx;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The main screen: match cards, the stranger call they lead to, and a friend's call. */
public class FaceTimeTest extends AppTest {
    private ActivityController<CoreActivity> core;

    /**
     * Only this test's users are dealt as cards; the last test's user leaves the call network, and
     * a login it left in flight (its answer dropped with the last test's main looper) is let go.
     */
    @Before
    public void clearAccounts() throws ReflectiveOperationException {
        backend.accounts.clear();
        AgoraAccountHelper.logoutAgora();
        Field loginLock = AgoraAccountHelper.class.getDeclaredField("loginLock");
        loginLock.setAccessible(true);
        ((SafeLocker) loginLock.get(null)).unlock();
    }

    @After
    public void tearDown() {
        if (core != null) core.pause().stop().destroy();
    }

    /** Signs up a woman with a recorded video, as the match cards need. */
    static JsonObject womanWithVideo(String name) {
        JsonObject account = backend.addAccount(name, 0, 23);
        JsonObject video = new JsonObject();
        video.addProperty("id", "video" + account.get("id").getAsString());
        video.addProperty("videoUrl", "http://127.0.0.1/none.mp4");
        video.addProperty("dynamicCoverUrl", "http://127.0.0.1/none.webp");
        JsonArray videos = new JsonArray();
        videos.add(video);
        account.getAsJsonObject("extra").add("video", videos);
        return account;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(condition.getAsBoolean());
    }

    private View view(int id) {
        return core.get().findViewById(id);
    }

    /** Opens the main screen for a stored account until its cards are dealt. */
    private void openMainScreen() throws InterruptedException {
        core = Robolectric.buildActivity(CoreActivity.class).setup();
        SwipeSwitcher switcher = (SwipeSwitcher) view(R.id.card_switcher);
        View empty = view(R.id.card_empty_view);
        waitFor(() -> FaceTimeFragment.getState() == FaceTimeState.STRANGER_MATCHING
                && (!switcher.isNoCards() || empty.getVisibility() == View.VISIBLE));
    }

    private static void drag(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100 + dx / 2, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100 + dx, 200, 0));
    }

    /** Beth likes the user, who opens the main screen and swipes her card right. */
    private void likeBack(JsonObject beth, JsonObject me) throws InterruptedException {
        beth.add("interests", new JsonObject());
        beth.getAsJsonObject("interests").addProperty(me.get("id").getAsString(), true);
        openMainScreen();
        view(R.id.guide_ok).performClick();
        drag(view(R.id.card_switcher), 400);
    }

    @Test
    public void aMutualLikeWaitsInTheListUntilRemoved() throws Exception {
        JsonObject beth = womanWithVideo("Beth");
        JsonObject me = backend.accounts.get(storeAccount("Alex").token);
        likeBack(beth, me);
        waitFor(() -> "1".equals(((TextView) view(R.id.matched_count_tip)).getText().toString()));
        view(R.id.matched_user_area).performClick();
        RecyclerView list = (RecyclerView) view(R.id.list);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("1", ((TextView) view(R.id.tv_waiting_count)).getText().toString());

        view(R.id.tv_edit).performClick();
        list.getChildAt(0).findViewById(R.id.close).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String bethId = beth.get("id").getAsString();
        waitFor(() -> !me.getAsJsonObject("interests").get(bethId).getAsBoolean());
        waitFor(() -> list.getChildCount() == 0);
    }

    /** Beth likes the user and is polling: the user swipes her card right and the server matches them. */
    private void matchWithBeth(JsonObject beth, JsonObject me) throws InterruptedException {
        beth.addProperty("lastPoll", System.currentTimeMillis() + 60_000);
        likeBack(beth, me);
        waitFor(() -> FaceTimeFragment.getState() == FaceTimeState.STRANGER_CONNECTING);
    }

    /** A match with Beth, live once her engine joins the room. Returns her engine. */
    private RtcEngine chatWithBeth(JsonObject beth, JsonObject me) throws InterruptedException {
        matchWithBeth(beth, me);
        RtcEngine engine = RtcEngineEx.create(core.get(), "", new IRtcEngineEventHandler() { });
        engine.enableVideo();
        engine.startPreview();
        engine.joinChannel(null, FaceTimeFragment.getCurrentCall().channelId, "", 0);
        waitFor(() -> FaceTimeFragment.getState() == FaceTimeState.STRANGER_CHATTING);
        return engine;
    }

    @Test
    public void aMatchWhoNeverJoinsTimesOutAndTheCallerReportsNoAnswer() throws Exception {
        JsonObject beth = womanWithVideo("Beth");
        JsonObject me = backend.accounts.get(storeAccount("Alex").token);
        matchWithBeth(beth, me);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
        waitFor(() -> FaceTimeFragment.getState().isMatching());
        waitFor(() -> me.has("callEvents") && me.getAsJsonArray("callEvents").toString().contains("NO_ANSWER"));
    }

    @Test
    public void leavingTheAppWhileConnectingRejectsTheCallOnTheServer() throws Exception {
        JsonObject beth = womanWithVideo("Beth");
        JsonObject me = backend.accounts.get(storeAccount("Alex").token);
        matchWithBeth(beth, me);
        String room = FaceTimeFragment.getCurrentCall().channelId;
        core.pause();
        waitFor(() -> me.has("rejects"));
        JsonObject reject = me.getAsJsonArray("rejects").get(0).getAsJsonObject();
        assertEquals(beth.get("id"), reject.get("rejectedUserId"));
        assertEquals(room, reject.get("roomId").getAsString());
    }

    @Test
    public void mutualLikeConnectsAStrangerCallWhereALikeReachesTheServerUntilHangUp() throws Exception {
        JsonObject beth = womanWithVideo("Beth");
        JsonObject me = backend.accounts.get(storeAccount("Alex").token);
        RtcEngine engine = chatWithBeth(beth, me);
        assertEquals(View.VISIBLE, view(R.id.chatting_panel).getVisibility());
        assertEquals("Beth", ((TextView) view(R.id.chatting_name)).getText().toString());

        view(R.id.like_btn).performClick();
        waitFor(() -> me.has("likes"));
        assertEquals(beth.get("id"), me.getAsJsonArray("likes").get(0).getAsJsonObject().get("userId"));

        view(R.id.chatting_timing_hangup_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // no frame of hers is captured
        waitFor(() -> FaceTimeFragment.getState().isMatching());
        engine.leaveChannel();
    }

    @Test
    public void likesFromBothSidesTurnTheCallIntoAFriendsCall() throws Exception {
        JsonObject beth = womanWithVideo("Beth");
        JsonObject me = backend.accounts.get(storeAccount("Alex").token);
        AgoraAPIOnlySignal bethsSignal = AgoraAPIOnlySignal.getInstance(null, "");
        bethsSignal.login("", beth.get("id").getAsString(), "", 0, "");
        RtcEngine engine = chatWithBeth(beth, me);
        view(R.id.like_btn).performClick();
        JSONObject like = new JSONObject().put("msgType", 10006).put("channelId", FaceTimeFragment.getCurrentCall().channelId);
        bethsSignal.messageInstantSend(me.get("id").getAsString(), 0, like.toString(), "");
        waitFor(() -> FaceTimeFragment.getState() == FaceTimeState.FRIEND_CHATTING);
        assertTrue(FaceTimeFragment.getCurrentCall().isBothLike());
        engine.leaveChannel();
        bethsSignal.logout();
    }

    @Test
    public void aBeautyFilterChosenInACallIsKept() throws Exception {
        JsonObject beth = womanWithVideo("Beth");
        RtcEngine engine = chatWithBeth(beth, backend.accounts.get(storeAccount("Alex").token));
        view(R.id.chatting_face_beauty_btn).performClick();
        RecyclerView filters = (RecyclerView) view(R.id.filter_effect_panel).findViewById(R.id.layout_face_effect_list);
        waitFor(() -> filters.getChildCount() > 2);
        filters.getChildAt(2).performClick();
        assertEquals(2, Prefs.getInt("filter_effect_selected_pos", 0));
        engine.leaveChannel();
    }

    private void sendFirstGift() throws InterruptedException {
        view(R.id.chatting_gift_btn).performClick();
        RecyclerView gifts = (RecyclerView) view(R.id.layout_gift_list);
        waitFor(() -> gifts.getChildCount() > 0 && view(R.id.gift_panel).getVisibility() == View.VISIBLE);
        gifts.getChildAt(0).findViewById(R.id.layout_gift_item_part1).performClick();
        view(R.id.tv_gift_send).performClick();
    }

    @Test
    public void aGiftIsFreeWithinItsQuotaThenCostsItsDiamondsOnTheServer() throws Exception {
        JsonObject rose = new JsonObject();
        rose.addProperty("id", "rose");
        rose.addProperty("diamonds", 10);
        rose.addProperty("money", 4);
        rose.addProperty("freeLimit", 1);
        backend.gifts.add(rose);
        JsonObject beth = womanWithVideo("Beth");
        JsonObject me = backend.accounts.get(storeAccount("Alex").token);
        me.addProperty("diamonds", 30);
        RtcEngine engine = chatWithBeth(beth, me);

        sendFirstGift();
        // the app takes the answer and closes the panel before the next gift is picked
        waitFor(() -> beth.has("money") && view(R.id.gift_panel).getVisibility() == View.GONE);
        assertEquals(30, me.get("diamonds").getAsInt());
        sendFirstGift();
        waitFor(() -> beth.get("money").getAsInt() == 8);
        assertEquals(20, me.get("diamonds").getAsInt());
        waitFor(() -> "20".equals(((TextView) view(R.id.tv_gift_balance)).getText().toString()));
        engine.leaveChannel();
        backend.gifts.remove(0);
    }

    @Test
    public void aGiftFromThePeerEarnsItsCoins() throws Exception {
        JsonObject rose = new JsonObject();
        rose.addProperty("id", "rose");
        rose.addProperty("diamonds", 10);
        rose.addProperty("money", 4);
        backend.gifts.add(rose);
        JsonObject beth = womanWithVideo("Beth");
        beth.addProperty("diamonds", 10);
        JsonObject me = backend.accounts.get(storeAccount("Alex").token);
        AgoraAPIOnlySignal bethsSignal = AgoraAPIOnlySignal.getInstance(null, "");
        bethsSignal.login("", beth.get("id").getAsString(), "", 0, "");
        RtcEngine engine = chatWithBeth(beth, me);

        // her app pays for the gift on the server, then tells the user's app of it
        URL send = new URL(backend.url() + "Gifts/sendGift?giftId=rose&receiverId=" + me.get("id").getAsString()
                + "&token=" + beth.get("token").getAsString());
        HttpURLConnection connection = (HttpURLConnection) send.openConnection();
        connection.setRequestMethod("POST");
        assertEquals(200, connection.getResponseCode());
        JSONObject gift = new JSONObject().put("msgType", 10003).put("channelId", FaceTimeFragment.getCurrentCall().channelId)
                .put("content", new JSONObject().put("giftId", "rose"));
        bethsSignal.messageInstantSend(me.get("id").getAsString(), 0, gift.toString(), "");
        waitFor(() -> Coin.getCount() == 4);
        assertEquals(0, beth.get("diamonds").getAsInt());
        engine.leaveChannel();
        bethsSignal.logout();
        backend.gifts.remove(0);
    }

    @Test
    public void cardsFromTheServerAndASwipeRightLikes() throws Exception {
        JsonObject beth = womanWithVideo("Beth");
        womanWithVideo("Cora");
        JsonObject me = backend.accounts.get(storeAccount("Alex").token);
        openMainScreen();
        assertEquals(View.VISIBLE, view(R.id.matching_panel).getVisibility());
        SwipeSwitcher switcher = (SwipeSwitcher) view(R.id.card_switcher);
        assertEquals("Beth", switcher.getCurrentUser().name);

        drag(switcher, 400);
        String bethId = beth.get("id").getAsString();
        waitFor(() -> "Cora".equals(switcher.getCurrentUser().name) && me.getAsJsonObject("interests").has(bethId));
        assertTrue(me.getAsJsonObject("interests").get(bethId).getAsBoolean());
    }

    @Test
    public void reportingACardReachesTheServerAndSwipesItLeft() throws Exception {
        JsonObject beth = womanWithVideo("Beth");
        womanWithVideo("Cora");
        JsonObject me = backend.accounts.get(storeAccount("Alex").token);
        openMainScreen();
        SwipeSwitcher switcher = (SwipeSwitcher) view(R.id.card_switcher);
        switcher.getChildAt(1).findViewById(R.id.report).performClick(); // the front card, drawn above the back one
        chooseItem(0); // indecent exposure: matching women, no wrong-gender reason is offered
        String bethId = beth.get("id").getAsString();
        waitFor(() -> me.has("reports") && me.getAsJsonObject("interests").has(bethId));
        JsonObject report = me.getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals(bethId, report.get("userId").getAsString());
        assertEquals("video" + bethId, report.get("videoId").getAsString());
        assertEquals("indecentExposure", report.get("type").getAsString());
        assertFalse(me.getAsJsonObject("interests").get(bethId).getAsBoolean());
    }

    @Test
    public void blockingInACallReachesTheServerAndEndsTheCall() throws Exception {
        JsonObject beth = womanWithVideo("Beth");
        JsonObject me = backend.accounts.get(storeAccount("Alex").token);
        RtcEngine engine = chatWithBeth(beth, me);
        view(R.id.report_black_btn).performClick();
        chooseItem(1); // block
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> me.has("blacklist") && me.getAsJsonArray("blacklist").size() > 0);
        assertEquals(beth.get("id"), me.getAsJsonArray("blacklist").get(0));
        waitFor(() -> FaceTimeFragment.getState().isMatching());
        engine.leaveChannel();
    }

    /** Bans the account for a day; its cards are refused with 773 and the ban. */
    private static JsonObject bannedAccount() {
        JsonObject me = backend.accounts.get(storeAccount("Alex").token);
        JsonObject ban = new JsonObject();
        ban.addProperty("title", "Banned for a day");
        ban.addProperty("subtitle", "s");
        ban.addProperty("content", "c");
        me.add("temporaryBan", ban);
        return me;
    }

    @Test
    public void aTemporaryBanShowsItsDialogAndAnAppealReachesTheServer() throws Exception {
        JsonObject me = bannedAccount();
        core = Robolectric.buildActivity(CoreActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog banned = ShadowDialog.getLatestDialog();
        assertEquals("Banned for a day", ((TextView) banned.findViewById(R.id.banned_title)).getText().toString());
        assertEquals(FaceTimeState.IDLE, FaceTimeFragment.getState());
        banned.findViewById(R.id.appeal_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.banned_btn).performClick();
        assertEquals(1, awaitCount(me, "appeals"));
    }

    /** Waits for a ban dialog other than the last one and pays the bail there. */
    private static Dialog payBail(Dialog last) throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != last && ShadowDialog.getLatestDialog().isShowing());
        Dialog banned = ShadowDialog.getLatestDialog();
        banned.findViewById(R.id.bail_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.banned_btn).performClick();
        return banned;
    }

    // unpaid, the bail fails; paid, on the ban dialog the next card load shows, it lifts the ban
    // on the server and, once its success dialog (one: a main screen closed before has no say) is
    // closed, cards are dealt again
    @Test
    public void aPaidBailLiftsTheBanAndCardsComeAgain() throws Exception {
        womanWithVideo("Beth");
        JsonObject me = bannedAccount();
        InAppBillingService store = Shop.open(RuntimeEnvironment.getApplication(), backend);
        Robolectric.buildActivity(CoreActivity.class).setup().pause().stop().destroy();
        core = Robolectric.buildActivity(CoreActivity.class).setup();
        Dialog banned = payBail(null);
        assertEquals(core.get().getString(R.string.diamond_pay_fail), ShadowToast.getTextOfLatestToast());

        Intent paid = store.approve("bail_diamonds");
        core.pause().resume();
        payBail(banned);
        shadowOf(core.get()).callOnActivityResult(PayLogic.REQUEST_CODE, Activity.RESULT_OK, paid);
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok) != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.btn_ok) != null).count());
        assertFalse(me.has("temporaryBan"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        SwipeSwitcher switcher = (SwipeSwitcher) view(R.id.card_switcher);
        waitFor(() -> !switcher.isNoCards());
    }

    /** A friend's phone: her signalling client and call engine, run by the test. */
    static class FriendPhone extends NativeAgoraAPI.CallBack {
        final User user;
        final AgoraAPIOnlySignal signal = AgoraAPIOnlySignal.getInstance(null, "");
        final RtcEngine engine = RtcEngineEx.create(null, "", new IRtcEngineEventHandler() { });
        volatile String ping, invitedTo;

        FriendPhone(JsonObject account) {
            user = new Gson().fromJson(account, User.class);
            signal.callbackSet(this);
            signal.login("", user.id, "", 0, "");
            engine.enableVideo();
            engine.startPreview();
        }

        @Override public void onMessageInstantReceive(String account, int uid, String msg) {
            ping = msg;
        }

        @Override public void onInviteReceived(String channelID, String account, int uid, String extra) {
            invitedTo = channelID;
        }

        void join(String channel) {
            signal.channelJoin(channel);
            engine.joinChannel(null, channel, "", 0);
        }

        /** Hangs up as the app does: leaves the signalling channel and the media channel. */
        void hangUp(String channel) {
            signal.channelLeave(channel);
            engine.leaveChannel();
            signal.logout();
        }
    }

    /** The user leaves the main screen for another one, as a call from a friend comes in. */
    private void awayFromMainScreen() throws InterruptedException {
        openMainScreen();
        core.pause().stop();
    }

    /** Back on the main screen through the intent the app started. */
    private void backToMainScreen() {
        Intent next;
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!CoreActivity.class.getName().equals(next.getComponent().getClassName()));
        core.newIntent(next).restart().resume();
    }

    @Test
    public void aFriendsCallRingsIsAcceptedFromTheTipAndEndsWhenHerVideoStops() throws Exception {
        Account me = storeAccount("Alex");
        FriendPhone dana = new FriendPhone(backend.addAccount("Dana", 0, 24));
        awayFromMainScreen();
        waitFor(AgoraAccountHelper::isAgoraOnline);
        dana.signal.channelInviteUser2("room1", me.id, new CallInfo("room1", dana.user, me, 1).toJson());
        waitFor(DialIncomingTip::isTipShowing);
        DialIncomingTip tip = DialIncomingTip.showTip();
        assertEquals("Dana", ((TextView) tip.findViewById(R.id.incoming_name)).getText().toString());

        tip.findViewById(R.id.incoming_accept).performClick();
        waitFor(() -> !DialIncomingTip.isTipShowing());
        backToMainScreen();
        waitFor(() -> FaceTimeFragment.getState() == FaceTimeState.FRIEND_INCOMING);
        dana.join("room1");
        waitFor(() -> FaceTimeFragment.getState() == FaceTimeState.FRIEND_CHATTING);
        assertEquals("Dana", ((TextView) view(R.id.chatting_name)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(FaceTimeState.FRIEND_CHATTING, FaceTimeFragment.getState());

        dana.engine.leaveChannel(); // her video stops: 7 s later the call is given up
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        waitFor(() -> FaceTimeFragment.getState().isMatching());
        dana.hangUp("room1");
    }

    @Test
    public void callingAFriendPingsInvitesConnectsWhenSheJoinsAndEndsWhenSheHangsUp() throws Exception {
        storeAccount("Alex");
        FriendPhone dana = new FriendPhone(backend.addAccount("Dana", 0, 24));
        awayFromMainScreen();
        waitFor(AgoraAccountHelper::isAgoraOnline);
        FriendCallAction.callFriend(core.get(), dana.user);
        backToMainScreen();
        waitFor(() -> FaceTimeFragment.getState() == FaceTimeState.FRIEND_CALLING && dana.ping != null);
        JSONObject ping = new JSONObject(dana.ping);
        assertEquals(10001, ping.getInt("msgType"));

        ping.put("msgType", 10002);
        dana.signal.messageInstantSend(Account.get().id, 0, ping.toString(), "");
        waitFor(() -> dana.invitedTo != null);
        dana.signal.channelInviteAccept(dana.invitedTo, Account.get().id, 0);
        dana.join(dana.invitedTo);
        waitFor(() -> FaceTimeFragment.getState() == FaceTimeState.FRIEND_CHATTING);
        dana.hangUp(dana.invitedTo);
        waitFor(() -> FaceTimeFragment.getState().isMatching());
    }

    @Test
    public void aFriendWhoDoesNotAnswerThePingIsWokenByTheServer() throws Exception {
        JsonObject me = backend.accounts.get(storeAccount("Alex").token);
        JsonObject dana = backend.addAccount("Dana", 0, 24);
        awayFromMainScreen();
        FriendCallAction.callFriend(core.get(), new Gson().fromJson(dana, User.class));
        backToMainScreen();
        waitFor(() -> FaceTimeFragment.getState() == FaceTimeState.FRIEND_CALLING);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> me.has("awakeRequests"));
        assertEquals(dana.get("id").getAsString(),
                me.getAsJsonArray("awakeRequests").get(0).getAsJsonObject().get("userId").getAsString());
    }

    private static void chooseItem(int index) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
    }
}
