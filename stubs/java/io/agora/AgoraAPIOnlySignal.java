// Stand-in for the Agora signalling SDK's AgoraAPIOnlySignal (not served; the real one is native).
// The signalling server is outside: here the clients of this process are the whole network.
// Login, logout, instant messages, channel invites and channel joins go between them, and each
// client's CallBack hears what concerns it, on the thread of the call that caused it.
package io.agora;

import android.content.Context;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

public class AgoraAPIOnlySignal {

    /** Error code for a request whose sender is not logged in or whose peer is not online. */
    static final int NOT_ONLINE = 1;

    private static final Map<String, AgoraAPIOnlySignal> online = new ConcurrentHashMap<>();
    private static final Map<String, Integer> uids = new ConcurrentHashMap<>();
    private static final AtomicInteger lastUid = new AtomicInteger();
    private static final Map<String, Set<AgoraAPIOnlySignal>> channels = new ConcurrentHashMap<>();

    private NativeAgoraAPI.CallBack callback = new NativeAgoraAPI.CallBack();
    private String account;
    private int uid;

    /** Each call gives a new client, one per party in this process. */
    public static AgoraAPIOnlySignal getInstance(Context context, String appId) {
        return new AgoraAPIOnlySignal();
    }

    public void callbackSet(NativeAgoraAPI.CallBack callback) {
        this.callback = callback;
    }

    /** The uid is the one given, or else the one this process gave the account before. */
    public void login(String appId, String account, String token, int uid, String deviceId) {
        if (account == null || account.isEmpty()) {
            callback.onLoginFailed(NOT_ONLINE);
            return;
        }
        if (uid == 0) {
            uid = uids.computeIfAbsent(account, a -> lastUid.incrementAndGet());
        }
        this.account = account;
        this.uid = uid;
        online.put(account, this);
        callback.onLoginSuccess(uid, 0);
    }

    public void logout() {
        if (account == null) return;
        for (String channel : channels.keySet()) {
            channelLeave(channel);
        }
        online.remove(account, this);
        account = null;
        callback.onLogout(0);
    }

    public int isOnline() {
        return account != null && online.get(account) == this ? 1 : 0;
    }

    public void messageInstantSend(String account, int uid, String msg, String msgID) {
        AgoraAPIOnlySignal peer = peer(account);
        if (peer == null) {
            callback.onMessageSendError(msgID, NOT_ONLINE);
            return;
        }
        peer.callback.onMessageInstantReceive(this.account, this.uid, msg);
        callback.onMessageSendSuccess(msgID);
    }

    public void channelInviteUser2(String channelID, String account, String extra) {
        AgoraAPIOnlySignal peer = peer(account);
        if (peer == null) {
            callback.onInviteFailed(channelID, account, 0, NOT_ONLINE, extra);
            return;
        }
        peer.callback.onInviteReceived(channelID, this.account, this.uid, extra);
        callback.onInviteReceivedByPeer(channelID, account, peer.uid);
    }

    public void channelInviteAccept(String channelID, String account, int uid) {
        AgoraAPIOnlySignal peer = peer(account);
        if (peer != null) peer.callback.onInviteAcceptedByPeer(channelID, this.account, this.uid, "");
    }

    public void channelInviteRefuse(String channelID, String account, int uid, String extra) {
        AgoraAPIOnlySignal peer = peer(account);
        if (peer != null) peer.callback.onInviteRefusedByPeer(channelID, this.account, this.uid, extra);
    }

    public void channelInviteEnd(String channelID, String account, int uid) {
        AgoraAPIOnlySignal peer = peer(account);
        if (peer != null) peer.callback.onInviteEndByPeer(channelID, this.account, this.uid, "");
        callback.onInviteEndByMyself(channelID, account, uid);
    }

    public void channelJoin(String channelID) {
        if (isOnline() == 0) {
            callback.onChannelJoinFailed(channelID, NOT_ONLINE);
            return;
        }
        Set<AgoraAPIOnlySignal> members = channels.computeIfAbsent(channelID, c -> new CopyOnWriteArraySet<>());
        if (!members.add(this)) return;
        callback.onChannelJoined(channelID);
        for (AgoraAPIOnlySignal member : members) {
            if (member != this) member.callback.onChannelUserJoined(account, uid);
        }
    }

    public void channelLeave(String channelID) {
        Set<AgoraAPIOnlySignal> members = channels.get(channelID);
        if (members == null || !members.remove(this)) return;
        callback.onChannelLeaved(channelID, 0);
        for (AgoraAPIOnlySignal member : members) {
            member.callback.onChannelUserLeaved(account, uid);
        }
    }

    /** The client logged in as account, if this one is logged in too. */
    private AgoraAPIOnlySignal peer(String account) {
        return isOnline() == 1 && account != null ? online.get(account) : null;
    }
}
