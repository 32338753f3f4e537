package com.lormetor.video.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lormetor.video.AppTest;
import com.lormetor.video.R;
import com.lormetor.video.utils.ScreenOnOffReceiver;
import com.lormetor.video.widget.DummyActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The receivers, KeepAlivePhantom and DummyActivity, each from its start. */
public class BackgroundTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void coreReceiverSchedulesConfigAlarmOnDateChange() {
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).getScheduledAlarms().stream()
                .map(alarm -> shadowOf(alarm.operation).getSavedIntent())
                .anyMatch(intent -> intent.getComponent().getClassName().equals(CoreService.class.getName())
                        && intent.getIntExtra("operation", 0) == 1));
    }

    @Test
    public void coreReceiverWarnsWhenWifiIsLost() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        CoreReceiver.recordWifiState();
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.global_wifi_disable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void innerReceiverStartsCoreOnChannelBroadcast() {
        shadowOf(app).clearStartedServices();
        app.sendBroadcast(new Intent("com.calsario.channel.SDK_BROADCAST").setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CoreService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    private final List<Boolean> screenEvents = new ArrayList<>();

    @Subscribe
    public void onScreen(ScreenOnOffReceiver.ScreenOnOffEvent event) {
        screenEvents.add(event.on);
    }

    @Test
    public void screenOnOffReceiverPostsEvents() {
        ScreenOnOffReceiver receiver = new ScreenOnOffReceiver();
        receiver.register(app);
        EventBus.getDefault().register(this);
        try {
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
            app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            EventBus.getDefault().unregister(this);
            receiver.unregister(app);
        }
        assertEquals(Arrays.asList(false, true), screenEvents);
    }

    @Test
    public void keepAlivePhantomRemovesCoreServiceNotification() {
        shadowOf(app).clearStartedServices();
        ServiceController<CoreService> core = Robolectric.buildService(CoreService.class).create();
        assertNotNull(shadowOf(core.get()).getLastForegroundNotification());
        Intent phantom = shadowOf(app).getAllStartedServices().stream()
                .filter(intent -> intent.getComponent() != null
                        && intent.getComponent().getClassName().equals(KeepAlivePhantom.class.getName()))
                .findFirst().get();
        KeepAlivePhantom service = Robolectric.buildService(KeepAlivePhantom.class, phantom).create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void dummyActivityFinishesOnDismiss() {
        try (ActivityController<DummyActivity> dummy = Robolectric.buildActivity(DummyActivity.class).setup()) {
            DummyActivity.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(dummy.get().isFinishing());
        }
    }
}
