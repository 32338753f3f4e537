package com.lormetor.video.feature.account.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.feature.account.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginWithEmailActivityTest extends AppTest {

    @Test
    public void wrongPasswordIsRefusedThenTheRightOneEnters() throws Exception {
        JsonObject onServer = backend.account.addEmailAccount("Ann", "ann@example.com", "secret1");
        try (ActivityController<LoginWithEmailActivity> c = Robolectric.buildActivity(LoginWithEmailActivity.class).setup()) {
            LoginWithEmailActivity screen = c.get();
            ((EditText) screen.findViewById(R.id.email)).setText("ann@example.com");
            ((EditText) screen.findViewById(R.id.password)).setText("secret2");
            screen.findViewById(R.id.login_btn).performClick();
            String refused = screen.getString(R.string.login_account_wrong);
            assertTrue(runUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
            assertTrue(!Account.hasLogon() && !screen.isFinishing());

            ((EditText) screen.findViewById(R.id.password)).setText("secret1");
            screen.findViewById(R.id.login_btn).performClick();
            assertTrue(runUntil(screen::isFinishing));
            assertEquals(onServer.get("token").getAsString(), Account.getCurrentToken());
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(CoreActivity.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void bannedAccountIsRefusedWithTheAppealDialog() throws Exception {
        backend.account.addEmailAccount("Bob", "bob@example.com", "secret1").addProperty("banned", true);
        try (ActivityController<LoginWithEmailActivity> c = Robolectric.buildActivity(LoginWithEmailActivity.class).setup()) {
            ((EditText) c.get().findViewById(R.id.email)).setText("bob@example.com");
            ((EditText) c.get().findViewById(R.id.password)).setText("secret1");
            c.get().findViewById(R.id.login_btn).performClick();
            assertTrue(runUntil(() -> {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog instanceof AlertDialog && dialog.isShowing();
            }));
            assertFalse(Account.hasLogon());
        }
    }
}
