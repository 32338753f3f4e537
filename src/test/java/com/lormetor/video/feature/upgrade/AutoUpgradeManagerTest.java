package com.lormetor.video.feature.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.core.CoreActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** In a class of its own: the day's check is marked in Once, which outlives a test in its sandbox. */
public class AutoUpgradeManagerTest extends AppTest {

    // The main screen checks on its start; a forced release's notes are shown and Cancel is refused.
    @Test
    public void theMainScreenOffersAForcedReleaseThatCannotBeDeclined() throws Exception {
        UpgradeTest.publishRelease(UpgradeInfo.LEVEL_FORCE);
        backend.release.addProperty("instructions", "Calls are clearer in 2.0.2");
        storeAccount("Ivo");
        CoreActivity core = Robolectric.buildActivity(CoreActivity.class).setup().get();
        AlertDialog dialog = UpgradeTest.awaitDialog();
        assertEquals("Calls are clearer in 2.0.2", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(core.getString(R.string.upgrade_force_msg), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
    }
}
