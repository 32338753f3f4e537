/*
 * Drives the video chat screen inside CoreActivity as a state machine over FaceTimeState. The
 * current state and the current call are static, so queries such as isChatting or isCallingWith
 * work from anywhere. Apart from the silent reset to IDLE in parseIntent, only changeState sets
 * the state, and it posts a FaceTimeStateChangeEvent that the panels act on. Intents are read
 * after resume by parseIntent, which picks a state from the from extra, and call events reach
 * onCallAction from FaceTimeHelper over the event bus. Hang-ups, errors, screen-on and pause all
 * end in returnToMatching.
 */
package com.lormetor.video.facetime;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.BaseFragment;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.core.CoreReceiver;
import com.lormetor.video.facetime.component.ChattingPanel;
import com.lormetor.video.facetime.component.ConnectingPanel;
import com.lormetor.video.facetime.component.DialIncomingTip;
import com.lormetor.video.facetime.component.MyVideoWindow;
import com.lormetor.video.facetime.component.PeerVideoWindow;
import com.lormetor.video.facetime.faceeffect.FaceEffectRender;
import com.lormetor.video.facetime.match.MatchPanel;
import com.lormetor.video.facetime.match.SwipeGuide;
import com.lormetor.video.facetime.sdk.AgoraAccountHelper;
import com.lormetor.video.facetime.sdk.CallAction;
import com.lormetor.video.facetime.sdk.CallInfo;
import com.lormetor.video.facetime.sdk.CallManager;
import com.lormetor.video.facetime.sdk.CallStatus;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.feature.analysis.AnalysisHelper;
import com.lormetor.video.feature.payment.PayLogic;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.NetUtils;
import com.lormetor.video.utils.ScreenOnOffReceiver;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceTimeFragment extends BaseFragment {

    private static final String TAG = "Meshing.mesh_facetime";
    /**
     * Static, so it outlives the fragment and is shared by all instances; it starts as IDLE.
     */
    private static FaceTimeState currentState = FaceTimeState.IDLE;
    MyVideoWindow myVideoWindow;
    PeerVideoWindow peerVideoWindow;
    ChattingPanel chattingPanel;
    MatchPanel matchPanel;
    ConnectingPanel connectingPanel;
    private Handler handler = new Handler();
    /**
     * Set on activity creation and on each onNewIntent. The next onResume clears it and schedules
     * enterApp, so each intent is handled once.
     */
    private boolean intentPending;
    private boolean viewReady;
    private static CallInfo currentCall;
    /**
     * Chooses the target of returnToMatching: false gives STRANGER_LOADING and true gives
     * STRANGER_MATCHING. It is reset to false whenever the view is created.
     */
    private boolean matchMode;

    public static void start(Context context, int from, String data) {
        Utils.startActivityWithTransition(context, createIntent(context, from, data));
    }

    public static Intent createIntent(Context context, int from, String data) {
        Intent intent = new Intent(context, CoreActivity.class);
        intent.putExtra("from", from);
        // Null or empty data is stored as an empty string.
        intent.putExtra("enter_param", TextUtils.isEmpty(data) ? "" : data);
        return intent;
    }

    @Override
    public boolean getUserVisibleHint() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout attributes on the root element of the XML are
        // ignored.
        return inflater.inflate(R.layout.fragment_facetime, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MyLog.info(TAG, "onViewCreated " + this);
        ButterKnife.inject(this, view);
        viewReady = true;
        matchMode = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered here and unregistered only in onDestroy, so events keep arriving while the
        // fragment is paused; onCallAction drops them when not showing.
        EventBus.getDefault().register(this);
        intentPending = true;
    }

    public void onNewIntent() {
        MyLog.info(TAG, "onNewIntent " + this);
        intentPending = true;
    }

    @Override
    public void onResume() {
        MyLog.info(TAG, "onResume " + this);
        super.onResume();
        AgoraAccountHelper.loginAgora();

        EventBus.getDefault().post(new FaceTimeComponent.OnActivityResumeEvent());
        // Recovers when a call ended outside this screen: the state still says chatting but the
        // call manager is no longer Living, so the call is hung up and the state reset.
        if (isChatting() && CallManager.getInstance().getStatus() != CallStatus.Living) {
            MyLog.info(TAG, "onEnter , 容错: 在聊天页面外结束了通话，再进入聊天页面，设置为搜索好友的state");
            FaceTimeHelper.hangup();
            returnToMatching();
        }
        if (intentPending) {
            intentPending = false;
            // enterApp runs 100 ms later on the fragment's handler rather than inside onResume.
            handler.postDelayed(new Runnable() {
                public void run() {
                    runEnterApp();
                }
            }, 100);
        }
        AnalysisHelper.onFaceTimeResume();
    }

    final void runEnterApp() {
        enterApp();
    }

    private void enterApp() {
        MyLog.debug(TAG, "onEnterApp " + this);
        parseIntent();
        AgoraAccountHelper.loginAgora();
        DialIncomingTip.onEnterApp();
        NetUtils.isNetworkAvailable();
        AnalysisHelper.reportRegisteredUser();

        PayLogic.getInstance().start(App.getInstance());
        CoreReceiver.recordWifiState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The panels see the call being left (a connecting one is reported as rejected); then
        // leaving the screen always hangs up and resets to matching.
        EventBus.getDefault().post(new FaceTimeComponent.OnActivityPauseEvent());
        returnToMatching();
        AnalysisHelper.onFaceTimeStop();
    }

    private void parseIntent() {
        // A detached fragment skips all intent handling, including the state reset.
        if (getActivity() == null) return;
        Intent intent = getActivity().getIntent();
        // getEnterFrom removes the from extra as it reads it, so parsing the same intent again
        // yields 0 and falls to the default branch.
        int enterFrom = getEnterFrom(intent);
        // The reset posts no event; the branch below posts its own state change.
        currentState = FaceTimeState.IDLE;
        MyLog.warn(TAG, "parseIntent() : enterFrom = " + enterFrom);
        switch (enterFrom) {
            case 1:// 拨打好友
                // If fromJson returns null, startConnecting ignores it, and the state stays IDLE
                // with no event posted.
                startConnecting(CallInfo.fromJson(intent.getStringExtra("enter_param")), FaceTimeState.FRIEND_CALLING);
                break;
            case 2:
                // A pending friend call is shown as incoming, or the screen returns to matching
                // when the call manager holds no call.
                CallInfo incomingInfo = CallManager.getInstance().getInfo();
                if (incomingInfo == null) {
                    returnToMatching();
                } else {
                    incomingInfo.setMode(1);
                    startConnecting(incomingInfo, FaceTimeState.FRIEND_INCOMING);
                }
                break;
            case 3:
                CallInfo info = CallManager.getInstance().getInfo();
                if (info == null) {
                    MyLog.verbose(TAG, "接受好友邀请，info = null， skip");
                    returnToMatching();
                    break;
                }
                CallStatus callStatus = CallManager.getInstance().getStatus();
                MyLog.verbose(TAG, "接受好友邀请，callStatus = " + callStatus);
                // An incoming call is shown as incoming and then accepted, a call already Living
                // goes straight to friend chatting, and any other status returns to matching.
                if (callStatus == CallStatus.Incoming) {
                    info.setMode(1);
                    startConnecting(info, FaceTimeState.FRIEND_INCOMING);
                    CallManager.getInstance().accept();
                } else if (callStatus == CallStatus.Living) {
                    info.setMode(1);
                    startConnecting(info, FaceTimeState.FRIEND_CHATTING);
                } else {
                    returnToMatching();
                }
                break;
            default:
                returnToMatching();
        }
    }

    private int getEnterFrom(Intent intent) {
        int enterFrom;
        // A pending friend call action from DialIncomingTip takes precedence and gives 2, the
        // incoming-friend branch of parseIntent; in that case the from extra stays in the intent.
        CallAction evt = DialIncomingTip.getPendingEvent();
        if (evt != null && evt.isFriend()) {
            enterFrom = 2;
        } else {
            enterFrom = intent.getIntExtra("from", 0);
            intent.removeExtra("from");
        }
        return enterFrom;
    }

    @Override
    public void onDestroy() {
        MyLog.info(TAG, "onDestroy " + this);
        super.onDestroy();
        myVideoWindow.restoreVideo();
        peerVideoWindow.stopCapture();
        EventBus.getDefault().unregister(this);
        FaceEffectRender.fuDestroy();
    }


    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The match panel gets the first claim on activity results; only results it leaves go to
        // the base class.
        if (matchPanel.handleActivityResult(requestCode, resultCode, data)) {
            return true;
        }
        return super.handleActivityResult(requestCode, resultCode, data);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallAction(CallAction action) {
        // While not showing, call events are ignored, and the static state and call are left as
        // they were.
        if (!isShowing()) {
            MyLog.verbose(TAG, "收到onCallAction, 不在resume状态， skip. " + action);
            return;
        }
        switch (action.event) {
            case CALL_CANCEL:
            case INCOMING_HANGUP:
                showErrorAndReset(0);
                break;
            case CALL_BUSY:
                showErrorAndReset(R.string.friend_call_busy);
                break;
            case CALL_HANGUP:
            case INCOMING_REJECT:
                // A message is shown only for a friend call; for a stranger or no call, 0 means no
                // toast, since showErrorAndReset only shows ids above 0.
                showErrorAndReset(currentCall != null && currentCall.isFriend ? R.string.friend_call_reject : 0);
                break;
            case LIVING://接通了
                MyLog.info(TAG, "接通: " + currentCall);
                // skipIfSame true keeps a repeated LIVING event from posting a second state
                // change.
                changeState(currentCall.isFriend ? FaceTimeState.FRIEND_CHATTING : FaceTimeState.STRANGER_CHATTING, true);
                break;
            case LIVING_HANGUP://自己或对方挂断
            case LIVING_USER_HANGUP:
                MyLog.info(TAG, "挂断: " + currentCall);
                // Returns to matching first, refreshes the chat controls, and only then drops the
                // current call.
                returnToMatching();
                chattingPanel.refreshControls();
                currentCall = null;
                break;
            case BAD_CONNECTION:
                ToastUtils.showToast(this, R.string.err_hangup_bad_connection);
                returnToMatching();
                break;
            default:
                break;
        }
    }

    private void showErrorAndReset(int resId) {
        if (resId > 0) {
            ToastUtils.showToast(this, resId);
        }
        returnToMatching();
    }


    public void setState(FaceTimeState newState) {
        changeState(newState, false);
    }


    public void changeState(FaceTimeState newState, final boolean skipIfSame) {
        // With skipIfSame false, as from setState, the event is posted even when the state does
        // not change, so panels are notified again; with true, a same-state call does nothing.
        if (!skipIfSame || currentState != newState) {
            FaceTimeState oldState = currentState;
            MyLog.error(TAG, "改变状态机: oldState = " + oldState + ", newState = " + newState);
            currentState = newState;
            EventBus.getDefault().post(new FaceTimeState.FaceTimeStateChangeEvent(oldState, newState));
            AnalysisHelper.onFaceTimeStateChanged(oldState, newState);
        }
    }


    public static FaceTimeState getState() {
        return currentState;
    }


    public static boolean isChatting() {
        return currentState.isChatting();
    }


    public static boolean isLivingChat() {
        return currentState.isChatting() && currentState.isStranger();
    }

    public static int getStateFlags() {
        return currentState.kind;
    }


    public static CallInfo getCurrentCall() {
        return currentCall;
    }

    public void returnToMatching() {
        // Hangs up first, with errors swallowed inside FaceTimeHelper.hangup, then always posts a
        // state change, even when the state already is the target.
        FaceTimeHelper.hangup();
        setState(matchMode ? FaceTimeState.STRANGER_MATCHING : FaceTimeState.STRANGER_LOADING);
    }

    public static boolean isCallingWith(String userId) {
        // Needs a Living call manager, a current call and a matching opposite id, and userId must
        // not be null; isCallingUser adds the null check for the user.
        return CallManager.getInstance().getStatus() == CallStatus.Living &&
                currentCall != null && userId.equals(currentCall.getOppositeId());
    }

    public static boolean isCallingUser(User user) {
        return user != null && isCallingWith(user.id);
    }


    public static boolean isFaceTimeActive() {
        return currentState.isConnecting();
    }


    @Override
    public boolean onBackPressed() {
        // Before the views are injected, back is not consumed.
        if (!viewReady) return false;
        // Back is consumed, in this order, by a visible chat panel, a showing swipe guide, or
        // waiting users in the match panel; each returns true so the activity stays.
        if (chattingPanel.isAnyPanelVisible()) {
            return true;
        }
        if (SwipeGuide.dismissIfShowing()) {
            return true;
        }
        if (matchPanel.hasWaitingUsers()) {
            return true;
        }
        // Otherwise the base handling runs, and false lets the activity handle back.
        super.onBackPressed();
        return false;
    }

    public void setFriendChatting() {
        setState(FaceTimeState.FRIEND_CHATTING);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScreenOnOffEvent(ScreenOnOffReceiver.ScreenOnOffEvent event) {
        // Screen on ends any call and resets to matching; screen off only hides the chat panels.
        if (event.on) {
            returnToMatching();
        } else {
            chattingPanel.hidePanels();
        }
    }

    public void runOnPeerWindow(Runnable runnable) {
        peerVideoWindow.captureScreen(runnable);
    }

    public void startConnecting(CallInfo info, FaceTimeState newState) {
        // A null info is ignored, so neither the current call nor the state changes.
        if (info != null) {
            currentCall = info;
            setState(newState);
            MyLog.debug(TAG, "尝试连接 进入状态：" + newState + ", 是否是主动方？" + info.amICaller() + "，  " + info);
        }
    }

    public void enableMatching() {
        // Only sets the flag: it takes effect at the next returnToMatching and is cleared when the
        // view is created again.
        matchMode = true;
    }
}
