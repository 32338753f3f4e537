package com.lormetor.video.feature.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.login.LoginActivity;
import com.lormetor.video.feature.account.profile.EditUserInfoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SettingActivityTest extends AppTest {

    @Test
    public void settingsOpenOnTheSettingsTabAndARelaunchForEditingSwitchesToTheEditTab() {
        storeAccount("Eve");
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView version = (TextView) activity.findViewById(R.id.setting_version_code);
        assertTrue(version.isShown());
        assertTrue(activity.findViewById(R.id.tv_setting).isSelected());

        controller.newIntent(new Intent(activity, SettingActivity.class)
                .putExtra("route_setting", false).putExtra("from", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.tv_edit).isSelected());
        assertFalse(activity.findViewById(R.id.tv_setting).isSelected());
        assertEquals(EditUserInfoFragment.class,
                activity.getSupportFragmentManager().findFragmentByTag("edit").getClass());
    }

    @Test
    public void logOutEndsTheSessionOnTheServerAndOpensLogin() throws Exception {
        String token = storeAccount("Eve").token;
        try (ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            controller.get().findViewById(R.id.layout_logout).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertTrue(runUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
            assertFalse(Account.hasLogon());
            assertTrue(runUntil(() -> !backend.accounts.containsKey(token)));
            assertEquals(LoginActivity.class.getName(),
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
