package com.lormetor.video.feature.usercenter.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.backend.SocialEndpoints;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.friend.Friend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class UserInfoActivityTest extends AppTest {

    // with the number of users who liked it, from the server
    @Test
    public void ownProfileShowsTheAccount() throws Exception {
        Account account = storeAccount("Gus");
        for (String name : new String[] {"Ida", "Joy"}) {
            SocialEndpoints.hold(backend.byId(account.id), "likedBy", backend.addAccount(name, 0, 22));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class).putExtra("bundle_from", 0);
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Gus", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_daily_check_panel).getVisibility());
        TextView likes = (TextView) activity.findViewById(R.id.tv_like_count);
        assertTrue(runUntil(() -> likes.isShown() && "2".equals(likes.getText().toString())));
    }

    // a VIP turns on, once confirmed, and off again the notice of another user's coming online,
    // and the profile's mark shows which
    @Test
    public void aVipSwitchesTheOnlineNoticeOfAnotherUserOnAndOff() throws Exception {
        JsonObject me = backend.byId(storeAccount("Alex").id);
        me.getAsJsonObject("extra").addProperty("subscriptionExpired", false);
        Account.get().fetchUserInfoByServer(null);
        assertTrue(runUntil(() -> Account.get().isVip()));
        JsonObject kim = backend.addAccount("Kim", 0, 24);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("bundle_from", 2).putExtra("bundle_extra_1", new Gson().fromJson(kim, Friend.class));
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_notification).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        String kimOnline = "{\"" + kim.get("id").getAsString() + "\":";
        View mark = activity.findViewById(R.id.iv_online_notification);
        assertTrue(runUntil(() -> String.valueOf(me.get("notify")).equals(kimOnline + "true}")
                && !ShadowDialog.getLatestDialog().isShowing() && mark.getVisibility() == View.VISIBLE));
        activity.findViewById(R.id.tv_notification).performClick();
        assertTrue(runUntil(() -> String.valueOf(me.get("notify")).equals(kimOnline + "false}")
                && mark.getVisibility() == View.GONE));
    }
}
