/*
 * Starts push registration from an app screen. It first registers a one-time local listener for
 * the "registrationComplete" broadcast. Then, only when Google Play services reports SUCCESS, it
 * starts RegistrationIntentService. The listener only logs the "sentTokenToServer" flag that the
 * service writes to default shared preferences.
 */
package com.lormetor.video.feature.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.lormetor.video.App;
import com.lormetor.video.utils.MyLog;

public class GcmHandler {

    /**
     * Set once the receiver is registered, so a second call to start does not register a second
     * listener.
     */
    private boolean registered;
    private BroadcastReceiver tokenReceiver;

    public GcmHandler(Activity activity) {
    }

    public void start() {
        // Registering before the service starts means the completion broadcast cannot arrive
        // before anyone is listening.
        registerTokenReceiver();

        if (isPlayServicesAvailable()) {
            // Start IntentService to register this application with GCM.
            Intent intent = new Intent(App.getInstance(), RegistrationIntentService.class);
            App.getInstance().startService(intent);
        }
    }

    private void registerTokenReceiver() {
        if (!registered) {
            // Reads the flag after the service broadcasts; a missing flag reads as false.
            tokenReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    SharedPreferences sharedPreferences =
                            PreferenceManager.getDefaultSharedPreferences(context);
                    boolean sentToken = sharedPreferences
                            .getBoolean("sentTokenToServer", false);
                    MyLog.debug("sentToken:" + sentToken);
                }
            };
            LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(tokenReceiver,
                    new IntentFilter("registrationComplete"));

            registered = true;
        }
    }

    /**
     * Any result other than SUCCESS, such as missing or outdated services, skips registration
     * entirely.
     */
    private boolean isPlayServicesAvailable() {
        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
        int resultCode = apiAvailability.isGooglePlayServicesAvailable(App.getInstance());
        return resultCode == ConnectionResult.SUCCESS;
    }

}
