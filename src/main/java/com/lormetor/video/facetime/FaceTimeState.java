/*
 * Lists the video chat states, each tagged with a kind (stranger or friend) and a stage, so
 * callers can test the stage instead of naming constants; FaceTimeStateChangeEvent pairs the old
 * and new state of one transition.
 */
package com.lormetor.video.facetime;

public enum FaceTimeState {

    IDLE(0, 0),
    /**
     * STRANGER_LOADING shares stage 1 with STRANGER_MATCHING, so isMatching() cannot tell them
     * apart.
     */
    STRANGER_LOADING(0, 1),
    STRANGER_MATCHING(0, 1),
    STRANGER_CONNECTING(0, 2),
    STRANGER_CHATTING(0, 3),
    /**
     * Both friend call directions share stage 2, so isConnecting() is true for FRIEND_CALLING and
     * FRIEND_INCOMING as well as STRANGER_CONNECTING.
     */
    FRIEND_CALLING(1, 2),
    FRIEND_INCOMING(1, 2),
    FRIEND_CHATTING(1, 3);

    // 0 = stranger, 1 = friend
    public int kind;
    // 0 = idle, 1 = matching, 2 = connecting, 3 = chatting
    public int stage;

    FaceTimeState(int kind, int stage) {
        this.kind = kind;
        this.stage = stage;
    }

    public boolean isConnecting() {
        return stage == 2;
    }

    public boolean isChatting() {
        return stage == 3;
    }

    public boolean isMatching() {
        return stage == 1;
    }

    public boolean isStranger() {
        return kind == 0;
    }

    public static class FaceTimeStateChangeEvent {
        public FaceTimeState oldState;
        public FaceTimeState newState;

        public FaceTimeStateChangeEvent(FaceTimeState oldState, FaceTimeState newState) {
            this.oldState = oldState;
            this.newState = newState;
        }
    }
}
