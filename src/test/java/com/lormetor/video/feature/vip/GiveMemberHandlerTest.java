package com.lormetor.video.feature.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.backend.SocialEndpoints;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.feature.im.ImChatActivity;
import com.lormetor.video.feature.payment.PayLogic;
import com.lormetor.video.feature.payment.Shop;
import com.lormetor.video.feature.usercenter.userinfo.UserInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class GiveMemberHandlerTest extends AppTest {

    @Test
    public void aGiftIsPresentedOnlyOncePaidThenTheFriendIsVipAndTheChatOpens() throws Exception {
        JsonObject me = backend.byId(storeAccount("Alex").id);
        JsonObject kim = backend.addAccount("Kim", 0, 24);
        SocialEndpoints.hold(me, "friends", kim);
        SocialEndpoints.hold(kim, "friends", me);
        InAppBillingService store = Shop.open(RuntimeEnvironment.getApplication(), backend);
        // the friend list opens a friend's profile so (UserInfoActivity.startUserInfoFrom(activity, 1, friend))
        JsonObject profile = new Gson().fromJson(kim, JsonObject.class);
        profile.getAsJsonObject("extra").addProperty("relationship", "friends");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class)
                .putExtra("bundle_from", 1).putExtra("bundle_extra_1", new Gson().fromJson(profile, Friend.class));
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        TextView give = (TextView) activity.findViewById(R.id.tv_give_member);
        assertTrue(runUntil(() -> activity.getString(R.string.give_member_tip, "$2.49").equals(give.getText().toString())));

        activity.findViewById(R.id.layout_give_member).performClick();
        assertTrue(runUntil(() -> activity.getString(R.string.diamond_pay_fail).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(kim.getAsJsonObject("extra").has("subscriptionExpired"));

        Intent paid = store.approve("give_members");
        activity.findViewById(R.id.layout_give_member).performClick();
        assertTrue(runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals("com.android.vending.billing.PURCHASE", shadowOf(activity).getNextStartedActivity().getAction());
        shadowOf(activity).callOnActivityResult(PayLogic.REQUEST_CODE, Activity.RESULT_OK, paid);
        assertTrue(runUntil(() -> kim.getAsJsonObject("extra").has("subscriptionExpired")));
        assertFalse(kim.getAsJsonObject("extra").get("subscriptionExpired").getAsBoolean());
        assertTrue(runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(kim.get("id").getAsString(), chat.getStringExtra("userId"));
    }
}
