/*
 * Names the events of a call's lifecycle; CallAction branches on them and report sends their
 * name() strings.
 */
package com.lormetor.video.facetime.sdk;

public enum CallEvent {
    CALLING,
    INCOMING,
    CALL_CANCEL,
    CALL_HANGUP,
    CALL_ACCEPTED,
    INCOMING_HANGUP,
    LIVING,
    CALL_BUSY,
    LIVING_HANGUP,
    INCOMING_REJECT,
    INCOMING_ACCEPT,
    LIVING_USER_HANGUP,
    NO_ANSWER,

    MISSED_CALL,

    PEER_ACK,
    BAD_CONNECTION,
}
