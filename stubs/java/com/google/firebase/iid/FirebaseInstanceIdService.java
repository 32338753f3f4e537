// Stand-in for Firebase Instance ID's FirebaseInstanceIdService (not in the served AndroidX
// versions): the service told when the token changes. The push service is outside, so only a
// test's call to onTokenRefresh reaches it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
