/*
 * On each Firebase token refresh, restarts RegistrationIntentService so the new token is fetched,
 * sent to the server and stored.
 */
package com.lormetor.video.feature.gcm;

import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.lormetor.video.utils.MyLog;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        // Failures here are only logged, so the service restart below always runs.
        try {
            super.onTokenRefresh();
        } catch (Throwable e) {
            MyLog.error("Meshing.MyInstanceIDListenerService", "Failed to dispatch onTokenRefresh event.", e);
        }

        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
