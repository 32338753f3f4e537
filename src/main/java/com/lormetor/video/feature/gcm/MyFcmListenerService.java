/*
 * Receives Firebase messages and hands each message's sender and data map to a PushDispatcher
 * created with this service as its context.
 */
package com.lormetor.video.feature.gcm;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lormetor.video.utils.MyLog;

import java.util.Map;

public class MyFcmListenerService extends FirebaseMessagingService {
    private PushDispatcher dispatcher;

    public MyFcmListenerService() {
        dispatcher = new PushDispatcher(this);
    }

    /**
     * @param message GCM message received.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        // The superclass call is wrapped so that any failure inside it is only logged and the
        // message still reaches the dispatcher below.
        try {
            super.onMessageReceived(message);
        } catch (Throwable e) {
            MyLog.error("Meshing.MyFcmListenerService", "Failed to dispatch onMessageReceived event.", e);
        }

        String from = message.getFrom();
        Map<String, String> data = message.getData();
        dispatcher.dispatch(from, data);
    }

}
