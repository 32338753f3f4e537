package com.lormetor.video.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.core.RuntimeValue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

public class FloatTipTest extends AppTest {

    private static List<View> windowViews() {
        WindowManager wm = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) shadowOf(wm)).getViews();
    }

    // A tip an earlier test left showing went with that test's windows, but the class still holds it.
    private static void clearTipOfAnEarlierTest() throws ReflectiveOperationException {
        Field showing = FloatTip.class.getDeclaredField("showingTip");
        showing.setAccessible(true);
        showing.set(null, null);
    }

    // Shown in a window of its own while an activity is resumed, for about 3 s; a second call meanwhile keeps it.
    @Test
    public void tipShowsOverTheAppAndGoesAway() throws Exception {
        clearTipOfAnEarlierTest();
        RuntimeValue.resumedCount = 0;
        assertNull(FloatTip.show("You got 5 diamonds"));
        RuntimeValue.resumedCount = 1;
        try {
            FloatTip tip = FloatTip.show("You got 5 diamonds");
            assertTrue(windowViews().contains(tip));
            assertEquals("You got 5 diamonds", ((TextView) tip.findViewById(R.id.tip_msg)).getText().toString());
            shadowOf(Looper.getMainLooper()).idle();
            assertSame(tip, FloatTip.show("again"));

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertTrue(!windowViews().contains(tip));
        } finally {
            RuntimeValue.resumedCount = 0;
        }
    }
}
