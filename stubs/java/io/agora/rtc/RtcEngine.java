// Stand-in for the Agora RTC SDK's RtcEngine (served 3.4.0 needs the native libagora-rtc-sdk.so).
// A call engine without media: the engines of this process are the whole network. Joining and
// leaving a channel are reported to the own handler and to the handlers of the other engines in
// the channel; an engine with video on and its preview running counts as sending video, so the
// others hear of its first remote frame. A test may also report a party that has no engine
// (remoteJoined, remoteOffline). Reports come on the thread of the call that caused them; while in
// a channel, the statistics of each other engine's video come every 2 s on the main thread.
package io.agora.rtc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import io.agora.rtc.video.VideoCanvas;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public class RtcEngine {

    private static final Map<String, Set<RtcEngine>> channels = new ConcurrentHashMap<>();
    private static final AtomicInteger lastUid = new AtomicInteger(1000);

    private final IRtcEngineEventHandler handler;
    private String channel;
    private int uid;
    private long joinedAt;
    private boolean videoEnabled;
    private boolean previewing;
    private final Runnable statsTick = this::reportStats;
    private Handler ticker;

    RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int setEnableSpeakerphone(boolean enabled) {
        return 0;
    }

    public int enableAudioVolumeIndication(int interval, int smooth) {
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas local) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas remote) {
        return 0;
    }

    public int startPreview() {
        boolean started = !previewing;
        previewing = true;
        if (started && sendsVideo()) {
            for (RtcEngine other : others()) other.firstFrameOf(this);
        }
        return 0;
    }

    public int stopPreview() {
        previewing = false;
        return 0;
    }

    /** A uid of 0 gets one from the engine. Fails with -1 while already in a channel. */
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channel != null) return -1;
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : lastUid.incrementAndGet();
        joinedAt = SystemClock.elapsedRealtime();
        Set<RtcEngine> members = channels.computeIfAbsent(channelName, c -> new CopyOnWriteArraySet<>());
        members.add(this);
        handler.onJoinChannelSuccess(channelName, uid, 0);
        ticker = new Handler(Looper.getMainLooper());
        ticker.postDelayed(statsTick, 2000);
        for (RtcEngine other : others()) {
            handler.onUserJoined(other.uid, elapsed());
            if (other.sendsVideo()) firstFrameOf(other);
            other.handler.onUserJoined(uid, other.elapsed());
            if (sendsVideo()) other.firstFrameOf(this);
        }
        return 0;
    }

    public int leaveChannel() {
        if (channel == null) return 0;
        Set<RtcEngine> others = others();
        channels.get(channel).remove(this);
        ticker.removeCallbacks(statsTick);
        IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = elapsed() / 1000;
        channel = null;
        handler.onLeaveChannel(stats);
        for (RtcEngine other : others) other.handler.onUserOffline(uid, 0);
        return 0;
    }

    /** A test's word that a party without an engine joined the channel. */
    public static void remoteJoined(String channelName, int uid) {
        for (RtcEngine engine : channels.getOrDefault(channelName, Set.of())) {
            engine.handler.onUserJoined(uid, engine.elapsed());
        }
    }

    /** A test's word that a party without an engine left the channel. */
    public static void remoteOffline(String channelName, int uid) {
        for (RtcEngine engine : channels.getOrDefault(channelName, Set.of())) {
            engine.handler.onUserOffline(uid, 0);
        }
    }

    private void reportStats() {
        for (RtcEngine other : others()) {
            if (other.sendsVideo()) handler.onRemoteVideoStats(new IRtcEngineEventHandler.RemoteVideoStats());
        }
        ticker.postDelayed(statsTick, 2000);
    }

    private boolean sendsVideo() {
        return videoEnabled && previewing;
    }

    private void firstFrameOf(RtcEngine other) {
        handler.onFirstRemoteVideoDecoded(other.uid, 0, 0, elapsed());
    }

    private Set<RtcEngine> others() {
        Set<RtcEngine> others = new CopyOnWriteArraySet<>();
        if (channel != null) others.addAll(channels.get(channel));
        others.remove(this);
        return others;
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinedAt);
    }
}
