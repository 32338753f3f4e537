/*
 * Like button for a stranger chat that turns mutual likes into a friendship. Two flags feed
 * updateState: liked, set when this user taps, and peerLiked, set when a like message arrives from
 * the current peer. updateState maps them to addFriendState 0 to 3, each with its own icon and
 * tip. Reaching 3 marks the call as both-liked and switches the host to friend chatting. The flags
 * are reset only on entering STRANGER_CHATTING, and timed tips are faded out by a task on a
 * Handler.
 */
package com.lormetor.video.facetime.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiVoidSubscriber;
import com.lormetor.video.facetime.FaceTimeComponent;
import com.lormetor.video.facetime.FaceTimeFragment;
import com.lormetor.video.facetime.FaceTimeState;
import com.lormetor.video.facetime.P2PMessageHandler;
import com.lormetor.video.facetime.sdk.CallInfo;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.rate.RateHandler;
import com.lormetor.video.utils.MyLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LikeActionButton extends FaceTimeComponent {

    /**
     * Created on the thread that builds the view, so hideTipTask runs there; showTip cancels any
     * pending hide before posting a new one.
     */
    private Handler handler = new Handler();

    ImageView likeBtn;

    TextView likeTip;

    private boolean liked;

    private boolean peerLiked;

    /**
     * Holds 0 for initial, 1 for request sent, 2 for request received and 3 for befriended. It
     * lets the show methods skip repeats and gates the near-tick tip.
     */
    private int addFriendState;

    /**
     * Taken from the host on entering a chat state; while it is null, clicks and incoming messages
     * return early.
     */
    private CallInfo callInfo;

    private Runnable hideTipTask = () -> hideTip();

    public LikeActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateChanged(FaceTimeState to, FaceTimeState from) {
        switch (to) {
            case STRANGER_CHATTING: {
                // A fresh stranger chat starts with both flags cleared, so updateState always
                // lands in the initial state here.
                liked = false;
                peerLiked = false;
                callInfo = getHost().getCurrentCall();
                updateState();
                setVisibility(View.VISIBLE);
                break;
            }
            case FRIEND_CHATTING: {
                callInfo = getHost().getCurrentCall();
                // Friend chats show the button only when both sides liked in this call; the tip is
                // hidden at once, without animation.
                setVisibility(callInfo.isBothLike() ? View.VISIBLE : View.GONE);
                likeTip.setAlpha(0f);
                break;
            }
            default: {
                setVisibility(View.GONE);
                break;
            }
        }
    }

    public void onLikeClicked() {
        if (liked) {
            // 已点过喜欢
            return;
        }

        if (callInfo == null) {
            MyLog.warn("Meshing.mesh_facetime", "onLikeClicked, mInfo == null, skip");
            return;
        }

        // The flag is set before sending, so a second tap returns at the top instead of sending
        // again.
        liked = true;
        // Message type 10006 is the same value onReceiveMsg treats as the peer's like; the like
        // also goes to the server through likeUser.
        P2PMessageHandler.getInstance().sendMessage(callInfo.getOppositeId(), callInfo.channelId,
                10006, null);
        ApiHelper.getApi().likeUser(callInfo.getOppositeId(), String.valueOf(callInfo.channelId))
                .subscribe(new ApiVoidSubscriber());
        updateState();

        Analysis.logEvent("M87", 0);
    }

    /**
     * The tip acts as a like-back button only when the peer liked and this user has not; it then
     * forwards to onLikeClicked.
     */
    public void onLikeTipClicked() {
        if (liked) return;
        if (peerLiked) {
            onLikeClicked();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(P2PMessageHandler.P2PReceiveMsgEvent event) {
        // Three checks run in order: the host must be showing, the sender must be the current
        // call's opposite user, and the chat must be live. Only then is the message type examined.
        if (!getHost().isShowing()) return;
        if (event.fromUserId == null || callInfo == null
                || !event.fromUserId.equals(callInfo.getOppositeId())) {
            MyLog.info("Meshing.mesh_facetime", "不是正在聊的用户, skip");
            return;
        }

        if (!FaceTimeFragment.isLivingChat()) {
            MyLog.info("Meshing.mesh_facetime", "状态机器不是陌生人聊天, skip");
            return;
        }

        switch (event.msgType) {
            case 10006: {
                Analysis.logEvent("M87", 1);
                // Example: if this user already liked (state 1), this moves to state 3 and
                // befriends; otherwise it moves to state 2 and shows the received tip.
                this.peerLiked = true;
                updateState();
                break;
            }
        }
    }

    /**
     * The show methods for states 1 to 3 return early when already in that state, so repeated
     * messages do not replay the tip, the event or the befriend steps.
     */
    private void updateState() {
        if (!liked && !peerLiked) {
            // 未发送过Request,也未接受过对方的Request
            showInitState();
        } else if (liked && !peerLiked) {
            // 向对方发送了Request,但未未接受到对方的Request
            showRequestSent();
        } else if (!liked && peerLiked) {
            // 未向对方发送过Request,但接受到了对方的Request
            showRequestReceived();
        } else if (liked && peerLiked) {
            //   都互相收到了Request
            showBeFriend();
        }
    }

    /**
     * 初始状态
     */
    private void showInitState() {
        MyLog.info("Meshing.mesh_facetime", "onInit");
        // There is no early return here, so the initial state is always reapplied, including
        // cancelling any pending tip fade.
        addFriendState = 0;
        likeBtn.setImageResource(R.drawable.ic_addfriend_init);
        likeTip.setAlpha(0f);
        handler.removeCallbacks(hideTipTask);
    }

    private void showRequestSent() {
        if (addFriendState == 1) return;

        MyLog.info("Meshing.mesh_facetime", "onRequestSent");
        addFriendState = 1;
        likeBtn.setImageResource(R.drawable.ic_addfriend_send_request);
        showTipRes(R.string.facetime_chatting_add_friend_send_request, true);
    }

    private void showRequestReceived() {
        if (addFriendState == 2) return;

        MyLog.info("Meshing.mesh_facetime", "onRequestReceived");
        addFriendState = 2;
        likeBtn.setImageResource(R.drawable.ic_addfriend_receive_request);
        // This tip is not auto-hidden, so it stays up for the user to tap and like back.
        showTipRes(R.string.facetime_chatting_add_friend_receive_request, false);
    }

    private void showBeFriend() {
        if (addFriendState == 3) return;

        MyLog.info("Meshing.mesh_facetime", "onBeFriend");
        addFriendState = 3;
        likeBtn.setImageResource(R.drawable.ic_addfriend_befriend);
        showTipRes(R.string.facetime_chatting_add_friend_be_friend, true);
        Analysis.logEvent("M87", 2);
        // Thanks to the guard above these run once per chat. markBothLike is what lets the
        // FRIEND_CHATTING branch keep the button visible.
        callInfo.markBothLike();
        getHost().setFriendChatting();
        RateHandler.setBothLiked();
    }

    public void onNearTick() {
        if (addFriendState == 0) {
            // Only in state 0, before either side liked. The count 10 is formatted into the
            // string, and the tip stays until another tip or the initial state replaces it.
            int tick = 10;
            showTip(getResources().getString(R.string.facetime_chatting_add_friend_near_tick_down, tick), false);
        }
    }

    final void hideTip() {
        likeTip.animate()
                .alpha(0f)
                .setDuration(125);
    }

    private void showTip(String msg, boolean hideAfterIdle) {
        likeTip.setText(msg);
        likeTip.animate()
                .alpha(1f)
                .setDuration(30);

        // Cancelling first stops an older 3000 ms timer from fading out this newer tip; with
        // hideAfterIdle false the tip stays at full alpha.
        handler.removeCallbacks(hideTipTask);
        if (hideAfterIdle) {
            handler.postDelayed(hideTipTask, 3000);
        }
    }

    private void showTipRes(int res, boolean hideAfterIdle) {
        showTip(getResources().getString(res), hideAfterIdle);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNearTickDoneEvent(ChattingTimingHangupButton.NearTickDownEvent event) {
        // 接近倒计时
        if (event.nearTick) {
            // Only events with nearTick true act; false events leave the tip as it is.
            onNearTick();
        }
    }
}
