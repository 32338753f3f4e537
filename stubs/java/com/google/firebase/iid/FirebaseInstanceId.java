// Stand-in for Firebase Instance ID's FirebaseInstanceId at its pre-AndroidX API (only AndroidX
// versions are served). The push service is outside: the token is made here, once per process.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final FirebaseInstanceId instance = new FirebaseInstanceId();

    private final String token = UUID.randomUUID().toString();

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }
}
