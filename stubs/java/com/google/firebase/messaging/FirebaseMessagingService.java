// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService at its pre-AndroidX API (only
// AndroidX versions are served). The push service is outside, so a message reaches the app's
// service only through a test's call to onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
