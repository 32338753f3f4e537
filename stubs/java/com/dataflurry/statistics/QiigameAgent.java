// Stand-in for the dataflurry statistics QiigameAgent (not served), an analytics service that is
// outside: an event is only written to the log.
package com.dataflurry.statistics;

import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;

public class QiigameAgent {

    private static final QiigameAgent instance = new QiigameAgent();

    public static QiigameAgent getInstance() {
        return instance;
    }

    public void onEvent_immediate(String event) {
        Log.i("QiigameAgent", event);
    }

    public void onEvent_immediate(String event, HashMap[] params) {
        Log.i("QiigameAgent", event + " " + Arrays.toString(params));
    }
}
