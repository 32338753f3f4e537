/*
 * Starts a video call to a friend and checks that the friend is reachable with a peer-to-peer ping
 * before sending the invite. callFriend applies a daily call limit, skips repeat or concurrent
 * calls, opens the call screen and starts the call on CallManager. sendPing sends message type
 * 10001 and arms a 3-second timeout on a main-thread handler. A 10002 reply cancels the timeout
 * and calls doInvite, but only if the call is still valid. A timeout asks the server to wake the
 * friend instead. On the callee side, pings are answered at once, or after a push wake-up and auto
 * login, using the static pending fields.
 */
package com.lormetor.video.facetime.action;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.facetime.FaceTimeFragment;
import com.lormetor.video.facetime.FaceTimeHelper;
import com.lormetor.video.facetime.FaceTimeState;
import com.lormetor.video.facetime.P2PMessageHandler;
import com.lormetor.video.facetime.sdk.CallInfo;
import com.lormetor.video.facetime.sdk.CallManager;
import com.lormetor.video.facetime.sdk.CallStatus;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.utils.once.Amount;
import com.lormetor.video.utils.once.Once;

import java.util.Map;

public class FriendCallAction {
    private static FriendCallAction instance = new FriendCallAction();
    /**
     * Bound to the main looper, so the timeout task and its cancellations all run on the main
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private Runnable pingTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Clears any other pending post of the same task before acting, so the timeout is
            // handled once per firing.
            handler.removeCallbacks(pingTimeoutTask);
            onPingTimeout();
        }
    };

    public static FriendCallAction getInstance() {
        return instance;
    }

    public static void callFriend(Activity activity, User friend) {
        MyLog.verbose("Meshing.mesh_facetime", "callFriend : " + (friend != null ? friend.id : null));

        // The limit runs first and marks an attempt, so every call to callFriend counts against
        // the daily limit, even when a later check skips the call.
        if (!checkCallLimit()) {
            MyLog.verbose("Meshing.mesh_facetime", "云控配置呼叫好友次数, 今天不给拨了 ");
            return;
        }

        if (friend == null) {
            MyLog.verbose("Meshing.mesh_facetime", "callToFriend sFriendToCall为空，skip ");
            return;
        }
        if (FaceTimeFragment.isCallingUser(friend)) {
            MyLog.verbose("Meshing.mesh_facetime", "callToFriend 正在与这个人通话，skip ");
            return;
        }
        if (CallManager.getInstance().getStatus() == CallStatus.Calling) {
            MyLog.verbose("Meshing.mesh_facetime", "callToFriend isCallingStatus，skip ");
            return;
        }

        // The current time becomes the call's string id; the screen and CallManager both get this
        // same CallInfo.
        CallInfo info = new CallInfo(String.valueOf(Utils.now()), Account.get(), friend, 1);
        FaceTimeFragment.start(activity, 1, info.toJson());
        MyLog.verbose("Meshing.mesh_facetime", "triggerCall : " + info);
        // Any existing call is hung up before the new one is started on CallManager.
        FaceTimeHelper.hangup();
        CallManager.getInstance().startCall(info);

        // The event is logged only for Friend instances, with 0 when the friend is online and 1
        // otherwise.
        if (friend instanceof Friend) {
            Analysis.logEvent("M90", ((Friend) friend).isOnline() ? 0 : 1);
        }
    }

    /**
     * A limit of zero or less disables the check. Otherwise the attempt is marked first and then
     * counted over a 24-hour window (86400000 ms), so the current attempt is included: with limit
     * 3, the fourth attempt in a day gets the toast and is refused.
     */
    private static boolean checkCallLimit() {
        int limit = CommonConfig.getInstance().getFriendCallCountLimit();
        if (limit <= 0) {
            // 不限制
            return true;
        }

        Once.markSeen("friend_call_count", 86400000L);
        if (Once.checkSeenCount(86400000L, "friend_call_count", Amount.greaterThan(limit))) {
            ToastUtils.showToast(App.getInstance(), R.string.friend_call_limit);
            return false;
        }

        return true;
    }

    // ************* ping *************//
    public void sendPing(User friendToCall, String channelId) {
        MyLog.info("Meshing.mesh_facetime", "发送ping给 " + friendToCall);
        // The timer is armed before the message is sent, so even a very fast reply finds a task to
        // cancel.
        startPingTimeoutChecker();

        P2PMessageHandler.getInstance().sendMessage(friendToCall.id, channelId, 10001);
    }

    private void startPingTimeoutChecker() {
        // Removing first leaves at most one pending timeout, so a new ping restarts the full
        // 3-second window.
        handler.removeCallbacks(pingTimeoutTask);
        handler.postDelayed(pingTimeoutTask, 3000L);
    }

    private void stopPingTimeoutChecker() {
        MyLog.verbose("Meshing.mesh_facetime", "stopPingTimeoutChecker");
        handler.removeCallbacks(pingTimeoutTask);
    }

    private void onPingTimeout() {
        MyLog.info("Meshing.mesh_facetime", "ping超时未得到回音，认为对方进程死掉， 让服务器唤醒");

        // The server wake-up is requested only while the screen is still in FRIEND_CALLING. It
        // uses the friend shown on screen and the channel of CallManager's current call.
        if ( isFriendCalling(FaceTimeFragment.getState()) ) {
            User friendToCall = getFriendToCall();
            if (friendToCall == null) {
                MyLog.info("Meshing.mesh_facetime", "friendToCall == null， skip");
                return;
            }
            CallInfo info = CallManager.getInstance().getInfo();
            ApiHelper.getApi().awakeToCall(friendToCall.id, info.channelId)
                    .subscribe(ApiSubscriber.create());
        } else {
            MyLog.info("Meshing.mesh_facetime", "当前已不是拨打好友的状态了 skip ");
        }
    }

    private void replyPing(String fromUserId, String channelId) {
        MyLog.info("Meshing.mesh_facetime", "收到ping，ping back回去 " + fromUserId);
        P2PMessageHandler.getInstance().sendMessage(fromUserId, channelId, 10002);
    }

    private void onPingReply(String fromUserId) {
        MyLog.info("Meshing.mesh_facetime", "收到ping回音 " + fromUserId);
        stopPingTimeoutChecker();
        startCallAfterPing(fromUserId);
    }

    /**
     * Guards run in order: CallManager must be Pinging, the screen must be FRIEND_CALLING, and the
     * sender must be the friend on screen. These failures just return. If CallManager's info is
     * missing, has mode 0 or names another peer, the call is cancelled through postCancelCall.
     * Only when every check passes is doInvite sent.
     */
    private void startCallAfterPing(String fromUserId) {
        CallStatus status = CallManager.getInstance().getStatus();
        CallInfo info = CallManager.getInstance().getInfo();
        if (status != CallStatus.Pinging) {
            MyLog.info("Meshing.mesh_facetime", "想呼叫好友， 现在的状态不是ping而是 " + status + "， 忽略此次呼叫");
            return;
        }

        if ( !isFriendCalling(FaceTimeFragment.getState()) ) {
            MyLog.info("Meshing.mesh_facetime", "当前已不是拨打好友的状态了 skip " + fromUserId);
            return;
        }
        User friendToCall = getFriendToCall();
        if (friendToCall == null || !fromUserId.equals(friendToCall.id)) {
            MyLog.info("Meshing.mesh_facetime", "ping back的人和正在拨打的好友对不上， " +
                    "skip。 friendToCall =" + friendToCall + "， msg sender = " + fromUserId);
            return;
        }

        if (info == null ||info.getMode() == 0) {
            MyLog.info("Meshing.mesh_facetime", "想呼叫好友， 现在info状态不合法 " + info + "， 忽略此次呼叫");
            CallManager.getInstance().postCancelCall();
            return;
        }
        if (!Utils.objectsEqual(info.getOppositeId(), fromUserId)) {
            MyLog.info("Meshing.mesh_facetime", "想呼叫好友， 好友对应不上 " + info + "， 忽略此次呼叫");
            CallManager.getInstance().postCancelCall();
            return;
        }

        CallManager.getInstance().doInvite();
    }

    public void cancelPingTimeout() {
        handler.removeCallbacks(pingTimeoutTask);
    }

    // ************* 事件分发 *************//
    public boolean dispatchP2PMessage(P2PMessageHandler.P2PReceiveMsgEvent msgEvent) {
        // Returns false for any other message type, so the caller can pass the event on to other
        // handlers.
        boolean handled = true;
        switch (msgEvent.msgType) {
            case 10001:
                replyPing(msgEvent.fromUserId, msgEvent.getChannelId());
                break;
            case 10002:
                onPingReply(msgEvent.fromUserId);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    public void onFaceTimeStateChanged(FaceTimeState newState, FaceTimeState oldState) {
        // Leaving FRIEND_CALLING stops the timer, so a late timeout cannot trigger a wake-up for a
        // call that is no longer being placed.
        if ( !isFriendCalling(newState) ) {
            MyLog.verbose("Meshing.mesh_facetime", "friend call action, stopPingTimeoutChecker: " +
                    "newState = " + newState + ", oldState = " + oldState );
            stopPingTimeoutChecker();
        }
    }

    public boolean handleCallPush(Map<String, String> data) {
        // Only pushes of type video-call-incoming are handled; meshId is the caller the reply ping
        // goes to.
        String type = data.get("type");
        if ("video-call-incoming".equals(type)) {
            String meshId = data.get("meshId");
            String channelId = data.get("channelId");
            onPushWakeUp(meshId, channelId);
            return true;
        }
        return false;
    }

    //push消息唤醒之后尝试登录
    private static String pendingMeshId;
    private static String pendingChannelId;

    /**
     * When logged in, the reply goes out at once. When the account has logged in before, the
     * caller and channel are stored and auto login is started. Otherwise the wake-up is dropped.
     */
    public void onPushWakeUp(String meshId, String channelId) {
        MyLog.info("Meshing.mesh_facetime", "收到push消息，说明我之前掉线了，好友呼叫我没ping通，然后给我发了服务端push唤醒我。于是我先登录，然后ping back回去");
        if (Account.isLogin()) {
            MyLog.info("Meshing.mesh_facetime", "已登录状态， 直接ping back回去");
            replyPing(meshId, channelId);
        } else {
            if (Account.hasLogon()) {
                pendingMeshId = meshId;
                pendingChannelId = channelId;
                Account.autoLogin();
            }
        }
    }

    /**
     * To be called once login completes. Only pendingMeshId is cleared, which is enough to stop a
     * second reply, since the null check uses it alone.
     */
    public void pingBackPending() {
        MyLog.info("Meshing.mesh_facetime", "被push唤醒后异步登录声网，登录成功后ping back回去");
        if(pendingMeshId != null) {
            replyPing(pendingMeshId, pendingChannelId);
            pendingMeshId = null;
        }
    }

    // ************* 辅助 *************//
    private boolean isFriendCalling(FaceTimeState faceTimeState) {
        return faceTimeState == FaceTimeState.FRIEND_CALLING;
    }

    /**
     * Reads the call from the screen, not from CallManager. Returns null when there is no call or
     * its mode is 0.
     */
    public static User getFriendToCall() {
        CallInfo info = FaceTimeFragment.getCurrentCall();
        if (info == null || info.getMode() == 0) {
            return null;
        } else {
            return info.getOpposite();
        }
    }
}
