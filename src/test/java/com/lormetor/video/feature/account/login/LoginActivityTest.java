package com.lormetor.video.feature.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;

import com.facebook.accountkit.AccessToken;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.profile.CompleteUserNameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.util.Date;

public class LoginActivityTest extends AppTest {

    @Test
    public void phoneLoginOpensAccountKitAndItsTokenMakesANewAccount() throws Exception {
        try (ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup()) {
            LoginActivity screen = c.get();
            screen.findViewById(R.id.start_chatting_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            screen.findViewById(R.id.login_with_phone_button).performClick();
            Intent accountKit = shadowOf(screen).peekNextStartedActivityForResult().intent;
            assertEquals(AccountKitActivity.class.getName(), accountKit.getComponent().getClassName());
            Robolectric.buildActivity(AccountKitActivity.class, accountKit).setup().close();

            // AccountKit can't be had: its answer, a token for the phone number, comes from here
            Constructor<?> result = Class.forName("com.facebook.accountkit.ui.AccountKitLoginResultImpl")
                    .getConstructors()[0];
            result.setAccessible(true);
            AccessToken token = new AccessToken("phone-token-1", "ak1", "app", 3600, new Date());
            Intent answer = new Intent().putExtra(AccountKitLoginResult.RESULT_KEY,
                    (Parcelable) result.newInstance(token, null, null, 3600L, null, false));
            shadowOf(screen).receiveResult(accountKit, Activity.RESULT_OK, answer);
            assertTrue(runUntil(screen::isFinishing));
            assertTrue(Account.hasLogon());
            assertTrue(backend.accounts.containsKey(Account.getCurrentToken()));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(CompleteUserNameActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
