/*
 * Builds one named analytics event with optional string parameters and reports it. Callers chain
 * create, setEventName and any putParam calls, then send, which logs the event and hands it to
 * HolaAnalysis, falling back to QiigameAgent only if that call throws.
 */
package com.dormetix.sdk.reward.core;

import android.content.Context;

import com.dataflurry.statistics.QiigameAgent;
import com.norbelor.sdk.HolaAnalysis;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {

    private String eventName;

    /**
     * Stays null until the first putParam, and send uses null to choose the report calls that take
     * no parameters.
     */
    private HashMap<String,String> eventParams = null;

    private EventTracker(){

    }

    public static EventTracker create(){

        return new EventTracker();
    }

    public EventTracker setEventName(String eventName) {

        // A null name becomes an empty string, but if this is never called, eventName is still
        // null when sent.
        this.eventName = (eventName ==null)?"":eventName;

        return this;
    }

    public EventTracker putParam(String key, String value) {

        if(eventParams == null) eventParams = new HashMap<>();

        // Null keys and values are stored as empty strings, and a repeated key replaces the
        // earlier value.
        key = (key == null)?"":key;

        value = (value == null)?"":value;

        eventParams.put(key,value);
        return this;
    }

    public void send(Context ctx) {

        RewardLog.logDebug2("Tracking:save:\n" + eventName);
        if (eventParams != null) {
            for (Map.Entry<String, String> e : eventParams.entrySet()){
                RewardLog.logDebug2(e.getKey() + ": " + e.getValue());
            }
        }
        // With a null context the event is only logged, never reported.
        if (ctx != null) {
            try {
                if (eventParams == null) {
                    HolaAnalysis.reportEvent(ctx, eventName);
                } else {
                    HolaAnalysis.reportEventWithParams(ctx, eventName, eventParams);
                }
            } catch (Throwable e) {
                // fall back to the second analytics agent
                try {
                    if (eventParams == null) {
                        QiigameAgent.getInstance().onEvent_immediate(eventName);
                    } else {
                        // The parameter map is passed as the only element of an array.
                        QiigameAgent.getInstance().onEvent_immediate(eventName, new HashMap[]{eventParams});
                    }
                } catch (Throwable e1) {
                    // A second failure is swallowed after a warning, so send does not throw from
                    // reporting.
                    RewardLog.logWarn2("HolaAnalysis.log and QiigameAgent.onEvent failed");
                }
            }
        }
    }
}
