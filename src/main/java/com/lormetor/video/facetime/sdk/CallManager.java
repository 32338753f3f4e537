/*
 * Runs a one-to-one video call as a state machine held in status and callInfo, driven by Agora
 * signaling and media callbacks. Public entry points and SDK callbacks mostly just post work to
 * the Worker thread, so the handlers run one at a time in arrival order. Each handler checks the
 * current status before it sends signaling (invite, accept, refuse, end), joins or leaves the
 * signal and media channels, and moves to the next status. An outgoing call goes Pinging, then
 * Calling, and an incoming one goes to Incoming; either becomes Living when the first remote frame
 * is decoded, then Finishing, then Idle once the media engine reports leaving. Events reach one
 * listener through postEvent, and camera preview runs on MyHandlerThread.
 */
package com.lormetor.video.facetime.sdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.lormetor.video.App;
import com.lormetor.video.facetime.P2PMessageHandler;
import com.lormetor.video.facetime.action.FriendCallAction;
import com.lormetor.video.facetime.action.SpeedDownAction;
import com.lormetor.video.facetime.faceeffect.FaceEffectRender;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.analysis.AnalysisHelper;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.utils.MyHandlerThread;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import io.agora.AgoraAPIOnlySignal;
import io.agora.NativeAgoraAPI;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.RtcEngineEx;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import static com.lormetor.video.facetime.sdk.CallEvent.*;

public class CallManager {
    static final String TAG = "Meshing." + CallManager.class.getSimpleName();

    /**
     * Eager singleton. Instance field initializers run before the constructor body, so signalApi
     * and signalCallback (declared further down) already exist when the constructor registers the
     * callback.
     */
    private static CallManager INSTANCE = new CallManager();

    public interface CallListener {
        void onCallEvent(CallEvent event, CallInfo info);
    }

    private CallManager() {
        signalApi.callbackSet(signalCallback);
    }

    public static CallManager getInstance() {
        return INSTANCE;
    }

    /**
     * Only one listener is kept, and setting a new one replaces the old. It is read in
     * dispatchEvent on the Worker thread.
     */
    private CallListener listener;
    public void setListener(CallListener listener) {
        this.listener = listener;
    }

    private AgoraAPIOnlySignal signalApi = AgoraAPIOnlySignal.getInstance(App.getInstance(), "YOUR_AGORA_APP_ID");
    public AgoraAPIOnlySignal getSignalApi() {
        return signalApi;
    }

    //------------------------------------------------------------------------------------状态生命周期管理--------------------------------------------------------------//

    CallInfo callInfo;
    /**
     * Starts as Idle. CallStatus.inCall is what handleIncomingCall and connectWithoutInvite check
     * to turn away a second call.
     */
    CallStatus status = CallStatus.Idle;

    /**
     * One static HandlerThread shared by every CallManager task. Tasks posted here run one at a
     * time in FIFO order, which the status checks in the handlers depend on.
     */
    public static class Worker {
        private static final HandlerThread thread = new HandlerThread(TAG);
        private static final Handler handler;

        static {
            // Java thread priority 9, one below Thread.MAX_PRIORITY (10).
            thread.setPriority(9);
            thread.start();
            // The handler is built after start(), because getLooper() needs the thread to be
            // running to return its looper.
            handler = new Handler(thread.getLooper());
        }

        public static void post(Runnable runnable) {
            handler.post(runnable);
        }

        public static void postDelayed(Runnable runnable, long delayMillis) {
            handler.postDelayed(runnable, delayMillis);
        }

        /**
         * Removes only pending posts of this exact Runnable instance. timeoutTask relies on this
         * to be cancelled.
         */
        public static void removeTask(Runnable runnable) {
            handler.removeCallbacks(runnable);
        }
    }

    public void startCall(CallInfo info) {
        Worker.post(()-> startPing(info));
    }
    /**
     * Stores the call and enters Pinging. doInvite later reads this callInfo, so startCall must
     * come first.
     */
    private void startPing(CallInfo info) {
        this.callInfo = info;
        this.status = CallStatus.Pinging;
        FriendCallAction.getInstance().sendPing(info.getOpposite(), info.channelId);
    }

    public void doInvite() {
        Worker.post(()-> sendChannelInvite());
    }
    /**
     * The invite carries callInfo.toJson() as its extra. The receiving side parses it back with
     * CallInfo.fromJson in handleIncomingCall.
     */
    final void sendChannelInvite() {
        //向频道对方发起呼叫
        AnalysisHelper.reportMD25Current("calling invite");
        signalApi.channelInviteUser2(callInfo.channelId, callInfo.toUser.getAgoraAccount(), callInfo.toJson());
        status = CallStatus.Calling;
        postEvent(CALLING, callInfo);
        MyLog.info(TAG, "呼叫, 进入calling状态. " + callInfo);
    }

    private void postIncomingInvite(String extra) {
        Worker.post(()-> handleIncomingCall(extra));
    }
    /**
     * When already in a call with a different person, the new invite is not taken. It raises
     * MISSED_CALL locally and sends the raw invite JSON back as message type 10007, which the
     * caller's onP2PMessage routes to handleCallBusy. An invite from the same person replaces
     * callInfo and re-enters Incoming.
     */
    private void handleIncomingCall(String extra) {
        CallInfo info = CallInfo.fromJson(extra);
        if(status.inCall && callInfo != null && !info.isSamePerson(callInfo)) {
            MyLog.info(TAG, "被呼入， 当前状态： " + status + ", 我MISS_CALL， 并给对方发送CALL_BUSY透传");
            postEvent(MISSED_CALL, info);//没接到call的情况即为miss
            AnalysisHelper.reportFriendEvent("connecting incoming: busy");
            //通知对方我在忙
            try {
                JSONObject jsonObject = new JSONObject(extra);
                // The busy reply is best effort. JSON or send failures are swallowed and state
                // stays as it is.
                P2PMessageHandler.getInstance().sendMessage(info.getOpposite().getAgoraAccount(), info.channelId, 10007, jsonObject);
            } catch (Exception e) {
            }
        } else {
            callInfo = info;
            status = CallStatus.Incoming;
            AnalysisHelper.reportMD25Current("incoming receive invite");
            postEvent(INCOMING, callInfo);
            MyLog.info(TAG, "被呼入, 进入incoming状态." + callInfo);
        }
    }

    public void connect(CallInfo info) {
        Worker.post(()-> connectWithoutInvite(info));
    }

    /**
     * Channel id of the most recent connectWithoutInvite. It is only compared here, and a repeated
     * connect for the same id returns early.
     */
    private String connectingChannelId;

    /**
     * Sets up a call with no invite signaling. The role comes from amICaller (true gives Calling
     * and CALLING, false gives Incoming and INCOMING), and video is started straight away instead
     * of waiting for accept.
     */
    private void connectWithoutInvite(CallInfo info) {
        if(info == null) return;
        if(Utils.objectsEqual(connectingChannelId, info.channelId)) {
            MyLog.info(TAG, "与正在连接的roomId一样，skip");
            AnalysisHelper.reportFriendEvent("connecting same roomId, skip");
            return;
        }
        if(status.inCall) {
            MyLog.info(TAG, "想连接陌生人， 现在的状态是 " + status + "， 忽略此次呼叫");
            AnalysisHelper.reportFriendEvent("connecting: busy");
            return;
        }
        this.callInfo = info;
        connectingChannelId = callInfo.channelId;
        boolean amICaller = info.amICaller();

        AnalysisHelper.reportMD25Current("connect without invite, am I caller? = " + amICaller);

        status = amICaller ? CallStatus.Calling : CallStatus.Incoming;
        CallEvent event = amICaller ? CallEvent.CALLING : CallEvent.INCOMING;
        postEvent(event, callInfo);

        postStartVideo();

        MyLog.info(TAG, "连接陌生人, 进入状态. " + event + callInfo);
    }

    //--------------------------------------------【对方收到（ACK）】--------------------------------------------------//

    private void postPeerAck() {
        Worker.post(()-> handlePeerAck());
    }
    /**
     * Only an outgoing call in Calling reports PEER_ACK. Status does not change; it stays Calling
     * until accept or reject.
     */
    final void handlePeerAck() {
        if(status == CallStatus.Calling && callInfo != null) {
            MyLog.info(TAG, "我呼叫，对方收到(PEER_ACK)." + callInfo);
            postEvent(PEER_ACK, callInfo);
        } else {
            MyLog.info(TAG, "onPeerAck skip， status = " + status + " " + callInfo);
        }
    }

    //--------------------------------------------【远端视频回调】--------------------------------------------------//

    final void postRemoteStreamArrived() {
        Worker.post(()-> handleRemoteStreamArrived());
    }
    /**
     * Fires on the first decoded remote frame, and the Living guard makes repeat frames do
     * nothing. If the call was rejected while media was connecting, the channels are left and the
     * call goes to Finishing instead of Living.
     */
    final void handleRemoteStreamArrived() {
        if(status != CallStatus.Living) {
            if(callInfo.isRejected()) {
                MyLog.info(TAG, "对方流已经过来，但已经拒绝了，不进入通话状态" + callInfo);
                leaveChannels();
                status = CallStatus.Finishing;
                AnalysisHelper.reportFriendEvent("connecting stream arrived but refused");
            } else {
                AnalysisHelper.reportMD25Current("all success，start chatting");
                MyLog.info(TAG, "进入通话状态." + callInfo);

                callInfo.markBeginChatting();
                // LIVING is queued behind this task, so by the time the listener runs, status is
                // already Living.
                postEvent(LIVING, callInfo);
                status = CallStatus.Living;
                // Peer-gone detection is fed by onRemoteVideoStats through checkPeerGone and is
                // stopped on either side's hangup.
                PeerGoneDetector.getInstance().startDetect(callInfo);
            }
        }
    }

    //------------------------------------------------【呼叫被接受】----------------------------------------------//


    public void accept() {
        Worker.post(()-> handleAccept());
    }
    /**
     * Only an Incoming call can be accepted. Status stays Incoming after acceptance until
     * handleRemoteStreamArrived moves it to Living.
     */
    final void handleAccept() {
        if(status == CallStatus.Incoming && callInfo != null) {
            // Calls that don't need an invite return here without signaling acceptance or starting
            // video a second time.
            if(!callInfo.needInvite()) {
                MyLog.info(TAG, "dont need invite, accept skip， status = " + status + " " + callInfo);
                return;
            }
            AnalysisHelper.reportMD25Current("incoming accept invite");
            MyLog.info(TAG, "我接听了呼叫." + callInfo);
            postEvent(INCOMING_ACCEPT, callInfo);


            signalApi.channelInviteAccept(callInfo.channelId, callInfo.fromUser.getAgoraAccount(), 0);
            postStartVideo();
        } else {
            AnalysisHelper.reportFriendEvent("incoming cannot be accepted： status = " + status + ", info null ? " + (callInfo == null));
            MyLog.info(TAG, "accept skip， status = " + status + " " + callInfo);
        }
    }

    private void postCallAccepted() {
        Worker.post(()-> handleCallAccepted());
    }
    /**
     * Runs when the peer accepts our invite. Status stays Calling, and only video startup is
     * triggered.
     */
    final void handleCallAccepted() {
        if(status == CallStatus.Calling && callInfo != null) {
            if(!callInfo.needInvite()) {
                MyLog.info(TAG, "dont need invite, be accepted skip， status = " + status + " " + callInfo);
                return;
            }
            MyLog.info(TAG, "我的呼叫被对方接听." + callInfo);
            AnalysisHelper.reportMD25Current("calling's invite be accepted");

            postEvent(CALL_ACCEPTED, callInfo);
            postStartVideo();
        } else {
            MyLog.info(TAG, "onBeAccepted skip， status = " + status + " " + callInfo);
            AnalysisHelper.reportFriendEvent("connecting be accepted but not calling " + status + ", info null ? " + (callInfo == null));
        }
    }

    //------------------------------------------------【呼叫被拒绝】----------------------------------------------//

    public void reject() {
        Worker.post(()-> handleReject());
    }

    final void handleReject() {
        rejectIncoming();
    }
    /**
     * markRejected comes first so that any startVideo or media-key callback still pending sees
     * isRejected and does not join the media channel. Rejecting goes straight to Idle.
     */
    private void rejectIncoming() {
        if(status == CallStatus.Incoming && callInfo != null) {
            MyLog.info(TAG, "我拒接. " + callInfo);
            callInfo.markRejected();

            signalApi.channelInviteRefuse(callInfo.channelId, callInfo.fromUser.getAgoraAccount(), 0, "");
            postEvent(INCOMING_REJECT, callInfo);

            status = CallStatus.Idle;
            leaveChannels();
        } else {
            MyLog.info(TAG, "reject skip， status = " + status + " " + callInfo);
        }
    }

    private void postRejectedByPeer() {
        Worker.post(()-> handleRejectedByPeer());
    }
    /**
     * A peer refusal is reported to the listener as CALL_HANGUP. It marks the call rejected so any
     * pending startVideo stops, and returns to Idle.
     */
    final void handleRejectedByPeer() {
        if(status == CallStatus.Calling && callInfo != null) {
            MyLog.info(TAG, "我的呼叫被对方拒接." + callInfo);
            postEvent(CALL_HANGUP, callInfo);
            callInfo.markRejected();
            leaveChannels();
            status = CallStatus.Idle;
        } else {
            MyLog.info(TAG, "onBeRejected skip， status = " + status + " " + callInfo);
        }
    }

    //----------------------------------------------------【开启视频】--------------------------------------------

    private void postStartVideo() {
        Worker.post(()-> startVideo());
    }
    /**
     * Without a channel id, or once rejected, the call is torn down to Idle. Otherwise it fetches
     * a media key asynchronously and joins both channels when the key arrives.
     */
    final void startVideo() {
        if(callInfo == null || TextUtils.isEmpty(callInfo.channelId)) {
            AnalysisHelper.reportFriendEvent("connecting start video no channel id");
            leaveChannels();
            status = CallStatus.Idle;
            return;
        }
        if(callInfo.isRejected()) {
            MyLog.info(TAG, "尝试启动视频， 但已经被reject，不去加入媒体频道");
            AnalysisHelper.reportFriendEvent("connecting start video be rejected");
            leaveChannels();
            status = CallStatus.Idle;
            return;
        }
        MyLog.info(TAG, "尝试启动视频.");
        AnalysisHelper.reportMD25Current("try start video");
        final String channelId = callInfo.channelId;

        MediaKeyHolder.getInstance().fetchMediaKey(channelId, new MediaKeyHolder.GetMediaKeyCallback() {

            @Override
            public void onSuccess(String token) {
                AnalysisHelper.reportMD25Current("start video got media key");
                // Checked again here because the key arrives later, and a reject, cancel or hangup
                // may have happened during the fetch.
                if(callInfo != null && !callInfo.isRejected()) {
                    //主动离开
                    try {
                        // Leaves any media channel the engine may still be in before joining the
                        // new one. Errors are ignored.
                        getRtcEngine().leaveChannel();
                    } catch (Exception e) {
                    }

                    //开启摄像头，渲染预览
                    postStartCamera();

                    // 主动加入信令频道
                    AnalysisHelper.reportMD25Current("try join channel");
                    // Joining the signal channel is what makes onChannelUserJoined and
                    // onChannelUserLeaved report the peer, which drives timeoutTask.
                    signalApi.channelJoin(channelId);

                    // 开启视频
                    int result = getRtcEngine().joinChannel(token, channelId, "", Account.get().getAgoraIdInt());

                    MyLog.info(TAG, "获取媒体token成功， 尝试加入媒体频道：result ="
                            + result + ", channel = " + channelId);
                } else {
                    MyLog.info(TAG, "获取媒体token成功， 但已经被reject，不去加入媒体频道");
                    postLeaveChannel();
                    status = CallStatus.Idle;
                    AnalysisHelper.reportFriendEvent("connecting start video get media token done but now rejected");
                }
            }

            @Override
            public void onFailure(int code) {
                // On key failure the call is dropped to Idle and callInfo is cleared. No event is
                // posted to the listener.
                status = CallStatus.Idle;
                callInfo = null;
                MyLog.info(TAG, "获取媒体token失败" + code);
                AnalysisHelper.reportFriendEvent("connecting start video get media token failed");
            }
        });
    }

    public static void postStartCamera() {
        MyHandlerThread.post(()-> runStartCamera());
    }
    /**
     * Runs on MyHandlerThread, not Worker. Face-effect setup runs only while cameraStarted is
     * false, and the flag becomes true only when startPreview returns 0.
     */
    static void runStartCamera() {
        startCamera();
    }
    public static void startCamera() {
        try {
            MyLog.info(TAG, "start camera.");
            if (!cameraStarted.get()) {
                FaceEffectRender.fuSetUp(App.getInstance());
            }

            if (CallManager.getInstance().getRtcEngine().startPreview() == 0) {
                cameraStarted.set(true);
            }
        } catch (Exception e) {
            MyLog.error(TAG, "start camera failed.", e);
        }
    }

    /**
     * Shared by startCamera on MyHandlerThread and stopCamera, which may also run directly on
     * Worker from handleEndVideo.
     */
    static AtomicBoolean cameraStarted = new AtomicBoolean(false);

    //--------------------------------------------------【停止视频】-------------------------------------------


    public static void postStopCamera() {
        MyHandlerThread.post(()-> runStopCamera());
    }
    static void runStopCamera() {
        stopCamera();
    }

    /**
     * Always tears down the face effect and resets cameraStarted, so the next startCamera sets the
     * effect up again.
     */
    public static void stopCamera() {
        try {
            MyLog.info(TAG, "stop camera.");
            FaceEffectRender.fuDestroy();
            CallManager.getInstance().getRtcEngine().stopPreview();
            cameraStarted.set(false);
        } catch (Exception e) {
            MyLog.error(TAG, "stop camera failed.", e);
        }
    }


    public void hangUp() {
        MyLog.info(TAG, "调用hangup post");
        Worker.post(()-> handleHangup());
    }
    /**
     * Chooses the action by status. Outgoing calls are cancelled, incoming ones rejected, and a
     * live call is torn down to Finishing. Finishing and Idle do nothing, so repeated hangups are
     * no-ops.
     */
    final void handleHangup() {
        MyLog.info(TAG, "调用hangup run， 此时的状态： " + status + "， mInfo = " + callInfo);
        switch (status) {
            case Pinging:
            case Calling:
                cancelOutgoingCall();
                break;
            case Incoming:
                rejectIncoming();
                break;
            case Living:
                MyLog.warn(TAG, "挂断通话hangup， 当前状态： " + "Living， mInfo = " + callInfo);
                // leaveChannels runs while status is still Living so that it reports "finish
                // video". Idle arrives later through onLeaveChannel and handleVideoStopped.
                leaveChannels();
                status = CallStatus.Finishing;
                callInfo.markEndChatting();
                PeerGoneDetector.getInstance().stopDetect();
                postEvent(LIVING_USER_HANGUP, callInfo);
                postStopCamera();
                break;
            case Finishing:
            case Idle:
            default:
                break;
        }
    }

    private void postLeaveChannel() {
        Worker.post(()-> runLeaveChannels());
    }
    final void runLeaveChannels() {
        leaveChannels();
    }
    /**
     * Each leave has its own try, so a failing signal leave (for example with callInfo null) still
     * lets the media leave run. Callers that tear down a live call call this before changing
     * status.
     */
    private void leaveChannels() {
        try {
            if(status == CallStatus.Living) {
                AnalysisHelper.reportMD25Current("finish video");
            }
            signalApi.channelLeave(callInfo.channelId);
        } catch (Exception e) {
        }

        try {
            getRtcEngine().leaveChannel();
        } catch (Exception e) {
        }
    }

    //结束视频
    public void postEndVideo() {
        Worker.post(() -> handleEndVideo());
    }
    /**
     * Unlike the Living hangup, the camera is stopped synchronously here on the Worker thread.
     */
    final void handleEndVideo() {
        MyLog.warn(TAG, "结束视频， 当前状态： " + status + "， mInfo = " + callInfo);
        leaveChannels();

        stopCamera();

        status = CallStatus.Finishing;
    }

    /**
     * Only posts handleVideoStopped. The duration is recorded separately by onLeaveChannel through
     * markLeaveChannel.
     */
    private void reportDuration(int duration) {
        Worker.post(()-> handleVideoStopped());
    }
    //真正停止视频
    final void handleVideoStopped() {
        MyLog.info(TAG, "停止视频DONE");

        status = CallStatus.Idle;
    }

    private void postPeerHangup() {
        Worker.post(()-> handlePeerHangup());
    }
    /**
     * Posted by timeoutTask after the peer has been out of the signal channel for 500 ms.
     * LIVING_HANGUP is raised only for a live call, but status becomes Finishing in every case.
     */
    final void handlePeerHangup() {
        MyLog.info(TAG, "对方挂断， 那么我也开始停止视频. " + callInfo);
        leaveChannels();
        if(callInfo != null) {
            callInfo.markEndChatting();
        }
        PeerGoneDetector.getInstance().stopDetect();

        if(status == CallStatus.Living) {
            postEvent(LIVING_HANGUP, callInfo);
        }
        status = CallStatus.Finishing;
    }


    public void postCancelCall() {
        Worker.post(()-> runCancelCall());
    }
    final void runCancelCall() {
        cancelOutgoingCall();
    }
    /**
     * markRejected runs before anything else so a pending startVideo won't join. A Pinging call
     * only cancels the ping timeout, since no invite was sent. A Calling call also ends the invite
     * to toUser, and onInviteEndByMyself then brings it to Idle.
     */
    private void cancelOutgoingCall() {
        if (callInfo == null) {
            MyLog.info(TAG, "cancelCall skip， status = " + status + " " + callInfo);
            return;
        }
        switch (status) {
            case Pinging:
                MyLog.info(TAG, "终止我的呼叫(Ping). " + callInfo);
                callInfo.markRejected();
                postEvent(CALL_CANCEL, callInfo);
                status = CallStatus.Finishing;
                FriendCallAction.getInstance().cancelPingTimeout();
                leaveChannels();
                break;
            case Calling:
                MyLog.info(TAG, "终止我的呼叫(Calling). " + callInfo);
                callInfo.markRejected();
                postEvent(CALL_CANCEL, callInfo);
                signalApi.channelInviteEnd(callInfo.channelId, callInfo.toUser.getAgoraAccount(), 0);
                status = CallStatus.Finishing;
                leaveChannels();
                break;
            default:
                break;
        }
    }

    private void postCallEnded() {
        Worker.post(()-> handleCallEnded());
    }
    /**
     * Agora confirmed our invite was ended. This completes cancelOutgoingCall and handleCallBusy.
     */
    final void handleCallEnded() {
        MyLog.info(TAG, "我终止呼叫成功. " + callInfo);
        status = CallStatus.Idle;
    }

    private void postIncomingHangup(String channelId) {
        Worker.post(()-> handleIncomingHangup(channelId));
    }
    /**
     * End notices for another channel, such as an invite we answered as busy, are ignored.
     * INCOMING_HANGUP is raised only if we were still ringing, but any matching notice returns to
     * Idle.
     */
    private void handleIncomingHangup(String channelId) {
        if(callInfo == null || channelId == null) {
            MyLog.info(TAG, "onIncomingHangup skip， status = " + status + " " + callInfo);
            return;
        }
        if(!channelId.equals(callInfo.channelId)) {
            MyLog.info(TAG, "onIncomingHangup channel id不匹配，可能是miss_call、call_busy导致的， skip");
            return;
        }
        MyLog.info(TAG, "对方终止了呼叫， 那么我进入空闲状态. " + callInfo);
        if(status == CallStatus.Incoming) {
            postEvent(INCOMING_HANGUP, callInfo);
        }
        leaveChannels();
        status = CallStatus.Idle;
    }

   //是被终止的那一方主动发出的 CALL_BUSY 消息
    private void postCallBusy(JSONObject jsonObject) {
        Worker.post(()-> handleCallBusy(jsonObject));
    }
    /**
     * The local callInfo shadows the field. It is parsed from the busy payload, which is our own
     * invite JSON sent back by the peer. Example: A invites B while B is talking with C, so B
     * returns A's extra, A reads toUser as B, and ends that invite.
     */
    private void handleCallBusy(JSONObject jsonObject) {
        CallInfo callInfo = CallInfo.fromJson(jsonObject);
        // Posted before the null check. dispatchEvent drops events whose info is null.
        postEvent(CALL_BUSY, callInfo);

        if(callInfo == null || callInfo.toUser == null) return;
        signalApi.channelInviteEnd(callInfo.channelId, callInfo.toUser.getAgoraAccount(), 0);
        status = CallStatus.Finishing;
        MyLog.info(TAG, "对方正忙， 给我发了CALL_BUSY透传消息， 那么我终止呼叫. 对方info ：" + callInfo);
    }

    final void postBadConnection() {
        Worker.post(()-> handleBadConnection());
    }
    /**
     * Only a live call reports BAD_CONNECTION, and status is left unchanged.
     */
    final void handleBadConnection() {
        if(status == CallStatus.Living && callInfo != null) {
            MyLog.info(TAG, "网络断了." + callInfo);
            postEvent(BAD_CONNECTION, callInfo);
        } else {
            MyLog.info(TAG, "onBadConnection skip， status = " + status + " " + callInfo);
        }
    }

    //------------------------------------------------------------------------------------Agora回调--------------------------------------------------------------//
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Clears any further queued copy so one leave produces a single peer hangup.
            Worker.removeTask(timeoutTask);
            postPeerHangup();
        }
    };

    /**
     * Signaling SDK callbacks. Call-related ones log and post into Worker so the state machine is
     * changed in order, and login results go to AgoraAccountHelper.
     */
    private NativeAgoraAPI.CallBack signalCallback = new NativeAgoraAPI.CallBack() {
        //------------------登录相关---------------

        @Override
        public void onLoginSuccess(int uid, int fd) {
            AgoraAccountHelper.onAgoraLoginSuccess(uid);
        }

        @Override
        public void onLoginFailed(int ecode) {
            AgoraAccountHelper.onAgoraLoginFailed(ecode);
        }

        @Override
        public void onLogout(int ecode) {
            AgoraAccountHelper.onAgoraLogout(ecode);
        }


        //------------------消息相关---------------
        @Override
        public void onMessageSendSuccess(String messageID) {//发送消息成功
            MyLog.warn(TAG, "发送消息成功 onMessageSendSuccess" + messageID);
        }

        @Override
        public void onMessageSendError(String messageID, int ecode) {//发送消息失败
            MyLog.warn(TAG, "发送消息失败 onMessageSendError， errorCode = " + ecode);
            Analysis.logEvent("M143", ecode);
        }

        @Override
        public void onMessageInstantReceive(String account, int uid, String msg) {
            MyLog.warn(TAG, "收到消息 onMessageInstantReceive, account = " + account + "， msg = " + msg);
            P2PMessageHandler.getInstance().postReceivedMessage(account, msg);
        }

        //------------------呼叫----------------------

        @Override
        public void onInviteReceived(String channelID, String account, int uid, String extra) {
            MyLog.warn(TAG, "对方呼叫我 onInviteReceived, account = " + account + "， extra = " + extra);
            postIncomingInvite(extra);
        }

        @Override
        public void onInviteReceivedByPeer(String channelID, String account, int uid) {
            MyLog.warn(TAG, "对方已经收到了我的呼叫 onInviteReceivedByPeer, account = " + account);
            postPeerAck();
        }

        @Override
        public void onInviteFailed(String channelID, String account, int uid, int ecode, String extra) {
            MyLog.warn(TAG, "我呼叫对方失败 onInviteFailed, account = " + account + "， errorCode = " + ecode);
            AnalysisHelper.reportFriendEvent("connecting invite failed " + ecode);
        }

        @Override
        public void onInviteEndByMyself(String channelID, String account, int uid) {
            MyLog.warn(TAG, "我结束了呼叫 onInviteEndByMyself, account = " + account);
            postCallEnded();
        }

        @Override
        public void onInviteEndByPeer(String channelID, String account, int uid, String extra) {
            MyLog.warn(TAG, "对方结束了呼叫 onInviteEndByPeer, account = " + account);
            postIncomingHangup(channelID);
        }

        @Override
        public void onInviteAcceptedByPeer(String channelID, String account, int uid, String extra) {
            MyLog.warn(TAG, "对方接听了我的呼叫 onInviteAcceptedByPeer, account = " + account);
            postCallAccepted();
        }

        @Override
        public void onInviteRefusedByPeer(String channelID, String account, int uid, String extra) {
            MyLog.warn(TAG, "对方拒接了我的呼叫 onInviteRefusedByPeer, account = " + account);
            postRejectedByPeer();
        }

        @Override
        public void onChannelJoined(String channelID) {
            MyLog.warn(TAG, "我进入信令频道 onChannelJoined, channelID = " + channelID);
            AnalysisHelper.reportMD25Current("I join signal channel succeed");
        }

        @Override
        public void onChannelJoinFailed(String channelID, int ecode) {
            MyLog.warn(TAG, "我进入信令频道失败 onChannelJoinFailed, channelID = " + channelID + "， ecode = " + ecode);
            AnalysisHelper.reportFriendEvent("connecting join signal channel fail");
        }

        @Override
        public void onChannelLeaved(String channelID, int ecode) {
            MyLog.warn(TAG, "退出信令频道 onChannelLeaved, channelID = " + channelID + "， ecode = " + ecode);
        }

        @Override
        public void onChannelUserJoined(String account, int uid) {
            MyLog.warn(TAG, "对方进入信令频道 onChannelUserJoined, account = " + account + "， uid = " + uid);
            AnalysisHelper.reportMD25Current("Peer join signal channel succeed");
            Worker.removeTask(timeoutTask);
        }

        @Override
        public void onChannelUserLeaved(final String account, final int uid) {
            MyLog.warn(TAG, "对方退出信令频道 onChannelUserLeaved, account = " + account + "， uid = " + uid);
            // Reposting the same Runnable before it runs adds another pending copy. removeTask in
            // onChannelUserJoined clears all of them.
            Worker.postDelayed(timeoutTask, 500);
        }
    };

    /**
     * Media engine callbacks, registered when getRtcEngine creates the engine. Handlers that
     * change call state are reached through Worker posts.
     */
    private IRtcEngineEventHandler mediaHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            MyLog.info(TAG, "加入媒体频道成功onJoinChannelSuccess channel = "
                    + channel + ", uid = " + uid + ", elapsed = " + elapsed);
            AnalysisHelper.reportMD25Current("I join media channel succeed");
            if (callInfo != null) {
                callInfo.markJoinChannel();
            }
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            MyLog.info(TAG, "对方加入媒体频道成功 onUserJoined uid = "
                    + uid + ", elapsed = " + elapsed);
            AnalysisHelper.reportMD25Current("Peer join media channel succeed");
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            MyLog.info(TAG, "离开媒体频道 onLeaveChannel");
            // Leaving the media channel is what finally moves the call to Idle, through
            // reportDuration and handleVideoStopped.
            reportDuration(stats.totalDuration);
            if (callInfo != null) {
                callInfo.markLeaveChannel(stats.totalDuration);
            }
        }

        @Override
        public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
            MyLog.debug(TAG, "对方第一帧过来了 onFirstRemoteVideoDecoded " + uid);
            AnalysisHelper.reportMD25Current("Peer first frame arrive");
            postRemoteStreamArrived();
        }

        @Override
        public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {
            MyLog.verbose(TAG, "对方第一帧已经显示了 onFirstRemoteVideoFrame " + uid);
        }

        @Override
        public void onFirstLocalVideoFrame(int width, int height, int elapsed) {
            MyLog.info(TAG, "我的第一帧过来了 onFirstLocalVideoFrame");
            AnalysisHelper.reportMD25Current("My first frame arrive");
        }

        @Override
        public void onConnectionLost() {
            MyLog.info(TAG, "onConnectionLost");
            postBadConnection();
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            Worker.post(() -> slowDownIfPoor(uid, rxQuality));
        }

        void slowDownIfPoor(int uid, int rxQuality) {
            // In Agora's network quality callback uid 0 is the local user, so only our own receive
            // quality feeds SpeedDownAction.
            if (uid == 0) {
                SpeedDownAction.checkSpeed(rxQuality);
            }
        }

        @Override
        public void onRemoteVideoStats(RemoteVideoStats stats) {
            // Every remote stats report counts as a sign of life for PeerGoneDetector.
            Worker.post(() -> checkPeerGone());
        }

        void checkPeerGone() {
            PeerGoneDetector.getInstance().onFrameReceived();
        }

        @Override
        public void onWarning(int warn) {
            MyLog.verbose(TAG, "媒体api onWarning ： " + warn);
        }

        @Override
        public void onError(int error) {
            MyLog.info(TAG, "媒体api onError ： " + error);

            // Errors are reported as call-setup failures only while a call is being set up. MD20
            // is logged for every error.
            if (status == CallStatus.Calling || status == CallStatus.Incoming || status == CallStatus.Pinging  ) {
                AnalysisHelper.reportFriendEvent("media onError: " + error);
            }
            AnalysisHelper.reportCurrentEvent("MD20", error + "");
        }
    };

    public CallStatus getStatus() {
        return status;
    }

    public CallInfo getInfo() {
        return callInfo;
    }

    private RtcEngine rtcEngine;

    /**
     * Created lazily on first use with the app context and mediaHandler. Channel profile 0 is
     * Agora's communication profile, and the speaker is off while a wired headset is in. Volume
     * indication is every 200 ms with smoothing 3, and the video profile uses the configured fps.
     */
    public RtcEngine getRtcEngine() {
        if (rtcEngine == null) {
            rtcEngine = RtcEngineEx.create(App.getInstance(), "YOUR_AGORA_APP_ID", mediaHandler);
            rtcEngine.setChannelProfile(0);
            rtcEngine.enableVideo();
            rtcEngine.enableAudio();
            rtcEngine.setEnableSpeakerphone(!HeadsetManager.getInstance().isWiredHeadsetOn2());
            rtcEngine.enableAudioVolumeIndication(200, 3);
            rtcEngine.setVideoProfile(CommonConfig.getInstance().getFps(), false);
        }
        return rtcEngine;
    }

    public void postHeadsetPlugged(final boolean headsetOn) {
        Worker.post(()-> handleHeadsetPlugged(headsetOn));
    }
    /**
     * Has no effect before the engine exists. In that case getRtcEngine reads the headset state
     * itself when it creates the engine.
     */
    private void handleHeadsetPlugged(boolean isHeadsetPlug) {
        if (rtcEngine != null) {
            MyLog.verbose(TAG, "setHeadsetPlugged: " + isHeadsetPlug);
            //耳机插上后，使用听筒；否则公放
            rtcEngine.setEnableSpeakerphone(!isHeadsetPlug);
        }
    }

    public void postUpdateVideoProfile() {
        Worker.post(()-> handleUpdateVideoProfile());
    }
    /**
     * Reapplies the configured fps to an engine that already exists. Without an engine it does
     * nothing, and getRtcEngine applies the fps at creation.
     */
    final void handleUpdateVideoProfile() {
        if (rtcEngine != null) {
            rtcEngine.setVideoProfile(CommonConfig.getInstance().getFps(), false);
        }
    }


    public void sendP2PMessage(String account, String msg) {
        Worker.post(()-> sendMessageNow(account, msg));
    }

    /**
     * Sends through the singleton's signal API, so it also works when called statically.
     */
    static void sendMessageNow(String account, String msg) {
        CallManager.getInstance().getSignalApi().messageInstantSend(account, 0, msg, "");
        Analysis.logEvent("M142");
    }

    /**
     * Returns true only for type 10007, the busy reply sent by handleIncomingCall. Any other type
     * returns false so it can be handled elsewhere.
     */
    public boolean onP2PMessage(final P2PMessageHandler.P2PReceiveMsgEvent e) {
        boolean handled = true;
        switch (e.msgType) {
            case 10007:
                postCallBusy(e.content);
                break;
            default:
                handled = false;
                break;
        }
        return handled;
    }

    /**
     * Dispatch is queued behind the current Worker task, so the listener sees any status set later
     * in the same handler.
     */
    private void postEvent(CallEvent event, CallInfo info) {
        Worker.post(() -> dispatchEvent(info, event));
    }

    /**
     * Nothing is delivered when no listener is set or info is null.
     */
    private void dispatchEvent(CallInfo info, CallEvent event) {
        if (listener != null && info != null) {
            listener.onCallEvent(event, info);
        }
    }

}
