/*
 * Lists call states, each flagged with whether it counts as being in a call: only Idle and
 * Finishing do not.
 */
package com.lormetor.video.facetime.sdk;

public enum CallStatus {
    Idle(false),
    Pinging(true),
    Calling(true),
    Living(true),
    Incoming(true),
    Finishing(false);

    public boolean inCall;

    CallStatus(boolean inCall) {
        this.inCall = inCall;
    }
}
