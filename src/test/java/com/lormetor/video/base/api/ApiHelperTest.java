package com.lormetor.video.base.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import retrofit2.Response;

/** The REST client: common query params, and the forced logout and ban on the answers that call for them. */
public class ApiHelperTest extends AppTest {

    @Test
    public void everyRequestCarriesTheCommonParams() throws Exception {
        JsonObject account = backend.accounts.get(storeAccount("Alex").token);
        ApiHelper.getApi().updateVersion().subscribe(ApiVoidSubscriber.create());
        // the endpoint finds the account by the token param and stores the ver param
        assertEquals(1, awaitCount(account, "versionReports"));
        assertEquals(20010, account.get("ver").getAsInt());
    }

    @Test
    public void forbiddenAnswerLogsOutAndOpensLogin() throws Exception {
        backend.accounts.remove(storeAccount("Alex").token);
        ApiHelper.getApi().getMyInfo().subscribe(ApiSubscriber.create());
        assertTrue(runUntil(() -> !Account.hasLogon()));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, next).setup().close();
    }

    @Test
    public void banAnsweredDuringUseLogsOutAndOpensLogin() throws Exception {
        backend.accounts.get(storeAccount("Alex").token).addProperty("banned", true);
        ApiHelper.getApi().getMyInfo().subscribe(ApiSubscriber.create());
        assertTrue(runUntil(() -> !Account.hasLogon()));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, next).setup().close();
    }

    @Test
    public void permanentBanShowsTheDialogAndLogsOutOnOk() {
        storeAccount("Alex");
        BaseModel<Void> banned = new BaseModel<>();
        banned.ret = 765;
        try (ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup()) {
            screen.get().setTheme(R.style.AppTheme);
            assertFalse(ApiHelper.handleResponse(screen.get(), Response.success(banned), null, true));
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(Account.hasLogon());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(LoginActivity.class, next).setup().close();
    }
}
