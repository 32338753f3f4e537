package com.lormetor.video.feature.friend.invitefriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.core.Env;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class InviteFriendActivityTest extends AppTest {

    @Test
    public void smsInviteCarriesTheShareLink() {
        try (ActivityController<InviteFriendActivity> c = Robolectric.buildActivity(InviteFriendActivity.class).setup()) {
            c.get().findViewById(R.id.invite_by_sms).performClick();
            Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, sms.getAction());
            assertTrue(sms.getStringExtra("sms_body").contains(Env.onelinkUrl));
        }
    }
}
