/*
 * Fetches the Firebase token in a background worker, reports it to the server when a valid account
 * exists, and subscribes to the "global" topic. It then saves the token and sets
 * "sentTokenToServer" in default shared preferences. Any throwable sets the flag to false instead.
 * In both cases a local "registrationComplete" broadcast follows, which GcmHandler's receiver
 * listens for.
 */
package com.lormetor.video.feature.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.lormetor.video.App;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.utils.MyLog;

public class RegistrationIntentService extends IntentService {

    private static final String[] topics = new String[]{"global"};

    public RegistrationIntentService() {
        super("RegIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        try {
            FirebaseInstanceId instanceID = FirebaseInstanceId.getInstance();
            // The token can be null or empty when none is available yet. In that case the method
            // returns before the broadcast and leaves the stored flag as it was.
            String token = instanceID.getToken();
            MyLog.warn("RegIntentService", "GCM Registration Token received: " + !TextUtils.isEmpty(token));

            if (TextUtils.isEmpty(token))
                return;

            // The token is stored and the flag set to true only after both calls return without
            // throwing.
            registerWithServer(token);

            // Subscribe to topic channels
            subscribeTopics(token);

            Prefs.putString("pref_push_token", token);
            sharedPreferences.edit().putBoolean("sentTokenToServer", true).apply();
        } catch (Throwable e) {
            Log.d("RegIntentService", "Failed to complete token refresh", e);
            sharedPreferences.edit().putBoolean("sentTokenToServer", false).apply();
        }

        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(registrationComplete);
    }

    private void registerWithServer(String tag) {
        // Without a valid account the server is not told, yet the token is still stored and the
        // flag still set to true by the caller.
        if (Account.get() == null || !Account.get().isValid())
            return;
        ApiHelper.getApi().updatePushToken(tag).subscribe(ApiSubscriber.create());
    }

    /**
     * Subscribe to the GCM topics listed in the topics array.
     *
     * @param token GCM token
     */
    private void subscribeTopics(String token) {
        for (String aTopic : topics) {
            // Subscribes to each topic in the topics array.
            FirebaseMessaging pubSub = FirebaseMessaging.getInstance();
            pubSub.subscribeToTopic(aTopic);
        }
    }

}
