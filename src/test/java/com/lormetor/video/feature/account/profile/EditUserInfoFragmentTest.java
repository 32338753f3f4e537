package com.lormetor.video.feature.account.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.setting.SettingActivity;
import com.lormetor.video.widget.DynamicCoverCardView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

public class EditUserInfoFragmentTest extends AppTest {

    @Test
    public void renamingSavesTheNameOnTheServerAndShowsIt() throws Exception {
        storeAccount("Alex");
        JsonObject onServer = backend.accounts.get(Account.getCurrentToken());
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("route_setting", false);
        try (ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class, edit).setup()) {
            c.get().findViewById(R.id.layout_user_name).performClick();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.editor)).setText("Bea");
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            assertTrue(runUntil(() -> "Bea".equals(onServer.get("name").getAsString())));
            TextView shown = (TextView) c.get().findViewById(R.id.tv_user_name);
            assertTrue(runUntil(() -> "Bea".contentEquals(shown.getText())));
            assertEquals("Bea", Account.get().name);
        }
    }

    @Test
    public void deletingAVideoRemovesItFromTheServerAndItsCard() throws Exception {
        storeAccount("Alex");
        JsonObject onServer = backend.accounts.get(Account.getCurrentToken());
        onServer.getAsJsonObject("extra").add("video", new JsonParser().parse("[{id: 'v1', videoUrl: 'v1.mp4'}]"));
        Account.get().fetchUserInfoByServer(null);
        assertTrue(runUntil(() -> Account.get().getVideos().size() == 1));
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("route_setting", false);
        try (ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class, edit).setup()) {
            RecyclerView cards = (RecyclerView) c.get().findViewById(R.id.layout_list);
            assertTrue(runUntil(() -> cards.findViewHolderForAdapterPosition(1) != null));
            cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.close).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

            assertTrue(runUntil(() -> cards.getAdapter().getItemCount() == 1));
            assertFalse(onServer.getAsJsonObject("extra").has("video"));
            assertTrue(Account.get().getVideos().isEmpty());
        }
    }

    // The add card and a video card keep their 80 x 110 dp, with the video's cover shown.
    @Test
    public void videoCardsKeepTheirSizeAndShowTheCover() {
        storeAccount("Alex").extra.put("video", Collections.singletonList(Collections.singletonMap("videoUrl", "v.mp4")));
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class)
                .putExtra("route_setting", false);
        try (ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class, edit).setup()) {
            RecyclerView list = (RecyclerView) c.get().findViewById(R.id.layout_list);
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1000, list.getMeasuredHeight());
            assertEquals(2, list.getChildCount());
            float density = c.get().getResources().getDisplayMetrics().density;
            for (int i = 0; i < 2; i++) {
                View card = ((ViewGroup) list.getChildAt(i)).getChildAt(0);
                assertEquals(Math.round(80 * density), card.getWidth());
                assertEquals(Math.round(110 * density), card.getHeight());
            }
            DynamicCoverCardView cover = (DynamicCoverCardView) list.getChildAt(1).findViewById(R.id.cover);
            assertTrue(cover.getChildAt(0).getHeight() > 0);
        }
    }
}
