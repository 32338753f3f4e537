// Stand-in for Firebase Cloud Messaging's FirebaseMessaging at its pre-AndroidX API (only AndroidX
// versions are served). Topics live at the push service, which is outside.
package com.google.firebase.messaging;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
    }
}
