package com.lormetor.video.facetime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.facetime.match.SwipeSwitcher;

import android.support.v7.widget.RecyclerView;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineEx;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The main screen: match cards, the stranger call they lead to, and a friend's call. */
public class FaceTimeTest extends AppTest {
    private ActivityController<CoreActivity> core;

    /** Only this test's users are dealt as cards. */
    @Before
    public void clearAccounts() {
        backend.accounts.clear();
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
        waitFor(() -> FaceTimeFragment.getState() == FaceTimeState.STRANGER_MATCHING && !switcher.isNoCards());
    }

    private static void drag(View view, float dx) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100 + dx / 2, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100 + dx, 200, 0));
    }

    /**
     * Beth likes the user and is polling for a match: the user swipes her card right, the server
     * matches them, and the call goes live once her engine joins the room. Returns her engine.
     */
    private RtcEngine chatWithBeth(JsonObject beth, JsonObject me) throws InterruptedException {
        beth.add("interests", new JsonObject());
        beth.getAsJsonObject("interests").addProperty(me.get("id").getAsString(), true);
        beth.addProperty("lastPoll", System.currentTimeMillis() + 60_000);
        openMainScreen();
        view(R.id.guide_ok).performClick();
        drag(view(R.id.card_switcher), 400);
        waitFor(() -> FaceTimeFragment.getState() == FaceTimeState.STRANGER_CONNECTING);
        RtcEngine engine = RtcEngineEx.create(core.get(), "", new IRtcEngineEventHandler() { });
        engine.enableVideo();
        engine.startPreview();
        engine.joinChannel(null, FaceTimeFragment.getCurrentCall().channelId, "", 0);
        waitFor(() -> FaceTimeFragment.getState() == FaceTimeState.STRANGER_CHATTING);
        return engine;
    }

    @Test
    public void mutualLikeConnectsAStrangerCallAndTheLikeButtonLikesOnTheServer() throws Exception {
        JsonObject beth = womanWithVideo("Beth");
        JsonObject me = backend.accounts.get(storeAccount("Alex").token);
        RtcEngine engine = chatWithBeth(beth, me);
        assertEquals(View.VISIBLE, view(R.id.chatting_panel).getVisibility());
        assertEquals("Beth", ((TextView) view(R.id.chatting_name)).getText().toString());

        view(R.id.like_btn).performClick();
        waitFor(() -> me.has("likes"));
        assertEquals(beth.get("id"), me.getAsJsonArray("likes").get(0).getAsJsonObject().get("userId"));
        engine.leaveChannel();
    }

    @Test
    public void aGiftCostsItsDiamondsOnTheServer() throws Exception {
        JsonObject rose = new JsonObject();
        rose.addProperty("id", "rose");
        rose.addProperty("diamonds", 10);
        rose.addProperty("money", 4);
        backend.gifts.add(rose);
        JsonObject beth = womanWithVideo("Beth");
        JsonObject me = backend.accounts.get(storeAccount("Alex").token);
        me.addProperty("diamonds", 30);
        RtcEngine engine = chatWithBeth(beth, me);

        view(R.id.chatting_gift_btn).performClick();
        waitFor(() -> ((RecyclerView) view(R.id.layout_gift_list)).getChildCount() > 0);
        ((RecyclerView) view(R.id.layout_gift_list)).getChildAt(0).findViewById(R.id.layout_gift_item_part1).performClick();
        view(R.id.tv_gift_send).performClick();
        waitFor(() -> beth.has("money"));
        assertEquals(20, me.get("diamonds").getAsInt());
        assertEquals(4, beth.get("money").getAsInt());
        waitFor(() -> "20".equals(((TextView) view(R.id.tv_gift_balance)).getText().toString()));
        engine.leaveChannel();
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
}
