package com.lormetor.video.feature.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.feature.account.Diamond;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class GouponActivityTest extends AppTest {

    @Test
    public void aFriendsCodeCreditsDiamondsOnceAndAnUnknownCodeIsRefused() throws Exception {
        // the server takes the code of another user once per account and credits both 50 diamonds
        JsonObject ivy = backend.addAccount("Ivy", 0, 23);
        String friendCode = ivy.get("inviteCode").getAsString();
        storeAccount("Hal");
        GouponActivity activity = Robolectric.buildActivity(GouponActivity.class).setup().get();
        EditText code = (EditText) activity.findViewById(R.id.et_goupon);

        code.setText("NOPE");
        activity.findViewById(R.id.tv_goupon_exchange).performClick();
        String invalid = activity.getString(R.string.goupon_exchange_fail_invalid);
        assertTrue(runUntil(() -> invalid.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));

        code.setText(friendCode);
        activity.findViewById(R.id.tv_goupon_exchange).performClick();
        assertTrue(runUntil(() -> Diamond.getCount() == 50));
        assertEquals(50, ivy.get("diamonds").getAsInt());

        code.setText(friendCode);
        activity.findViewById(R.id.tv_goupon_exchange).performClick();
        String onlyOnce = activity.getString(R.string.goupon_exchange_fail_only_one);
        assertTrue(runUntil(() -> onlyOnce.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
        assertEquals(50, Diamond.getCount());
    }
}
