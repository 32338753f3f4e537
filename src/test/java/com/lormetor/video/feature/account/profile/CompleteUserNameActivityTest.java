package com.lormetor.video.feature.account.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

public class CompleteUserNameActivityTest extends AppTest {

    @Test
    public void namingTheLastMissingFieldSavesTheProfileAndEnters() throws Exception {
        storeAccount("");
        JsonObject onServer = backend.accounts.get(Account.getCurrentToken());
        try (ActivityController<CompleteUserNameActivity> c = Robolectric.buildActivity(CompleteUserNameActivity.class).setup()) {
            ((EditText) c.get().findViewById(R.id.et_name)).setText("Anna");
            c.get().findViewById(R.id.tv_next).performClick();

            assertTrue(runUntil(() -> c.get().isFinishing()));
            assertEquals("Anna", onServer.get("name").getAsString());
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(CoreActivity.class.getName(), next.getComponent().getClassName());
        }
    }
}
