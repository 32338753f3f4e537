package com.lormetor.video.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.lormetor.video.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomDialogBuilderTest {

    private final List<Boolean> shown = new ArrayList<>();

    @Subscribe
    public void onDialogEvent(CustomDialogBuilder.CustomDialogShowHideEvent event) {
        shown.add(event.show);
    }

    @Test
    public void positiveButtonCallsBackAndTheDialogTellsItsShowAndHide() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        final int[] clicked = {-1};
        EventBus.getDefault().register(this);
        try {
            AlertDialog dialog = new CustomDialogBuilder(activity)
                    .setMessage("m")
                    .setPositiveButton(android.R.string.ok, (d, which) -> clicked[0] = which)
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
            assertTrue(dialog.isShowing());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();

            assertEquals(DialogInterface.BUTTON_POSITIVE, clicked[0]);
            assertFalse(dialog.isShowing());
            assertEquals(List.of(true, false), shown);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
