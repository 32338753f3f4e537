package com.lormetor.video.feature.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.gson.JsonObject;
import com.lormetor.video.AppTest;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.feature.account.Account;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class LocationHelperTest extends AppTest {

    // the main screen asks the device for its place (no Play services here) and reports the fix
    @Test
    public void theMainScreenReportsTheDevicesFixToTheServer() throws Exception {
        storeAccount("Alex");
        JsonObject onServer = backend.accounts.get(Account.getCurrentToken());
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        try (ActivityController<CoreActivity> core = Robolectric.buildActivity(CoreActivity.class).setup()) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(48.85);
            fix.setLongitude(2.35);
            fix.setTime(System.currentTimeMillis());
            shadowOf(locations).simulateLocation(fix);
            assertTrue(runUntil(() -> onServer.has("lng")));
            assertEquals(48.85, onServer.get("lat").getAsDouble(), 0);
            assertEquals(2.35, onServer.get("lng").getAsDouble(), 0);
        }
    }
}
