// Stand-in for the Agora RTC SDK's IRtcEngineEventHandler (served 3.4.0 needs the native
// libagora-rtc-sdk.so): the reports RtcEngine gives; each does nothing until overridden.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    public static class RtcStats {
        /** Seconds in the channel. */
        public int totalDuration;
    }

    /** Statistics of a remote video stream; the stand-in carries no media, so it holds none. */
    public static class RemoteVideoStats {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onLeaveChannel(RtcStats stats) {}
    public void onUserJoined(int uid, int elapsed) {}
    public void onUserOffline(int uid, int reason) {}
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {}
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {}
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {}
    public void onConnectionLost() {}
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {}
    public void onRemoteVideoStats(RemoteVideoStats stats) {}
    public void onWarning(int warn) {}
    public void onError(int err) {}
}
