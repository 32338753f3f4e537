/*
 * Shows the in-call overlay during the two chatting states and routes its buttons to call actions.
 * onStateChanged either shows the overlay and fills it from the current call, or hides it together
 * with its lists. onAttachedToWindow builds the gift, face-effect and filter controls, which
 * updateCallInfo, the toggle methods and refreshControls then use, and onDetachedFromWindow
 * unregisters them. Hang-up depends on FaceTimeFragment's state flags. Event-bus handlers fade the
 * main buttons while a list is open and play WebP animations.
 */
package com.lormetor.video.facetime.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormetor.video.facetime.FaceTimeComponent;
import com.lormetor.video.facetime.FaceTimeFragment;
import com.lormetor.video.facetime.FaceTimeState;
import com.lormetor.video.facetime.action.BlockReportAction;
import com.lormetor.video.facetime.faceeffect.list.FaceEffectListControl;
import com.lormetor.video.facetime.faceeffect.list.FaceEffectListPanel;
import com.lormetor.video.facetime.faceeffect.list.FilterEffectListControl;
import com.lormetor.video.facetime.gift.GiftListControl;
import com.lormetor.video.facetime.gift.GiftListPanel;
import com.lormetor.video.facetime.sdk.CallInfo;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.analysis.AnalysisHelper;
import com.lormetor.video.feature.rate.RateHandler;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.widget.WebpAnimView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChattingPanel extends FaceTimeComponent {

    /**
     * These package-access fields are filled by ChattingPanel$$ViewInjector.inject and nulled by
     * its reset, so they are null before injection.
     */
    ChattingTimingHangupButton chattingTimingHangupButton;
    TextView chattingName;
    LikeActionButton chattingLikeBtn;
    TextView reportBlackBtn;
    ImageView chattingGiftBtn;
    View chattingEffectBtn;
    View chattingBeautyBtn;
    View effectNewTip;
    WebpAnimView mAnimView;
    GiftListPanel mGiftListPanel;
    FaceEffectListPanel mFaceEffectListPanel;
    FaceEffectListPanel mFilterEffectListPanel;
    ImageView mGiftAnimView;
    FrameAnimView mWebpGiftAnimView;

    /**
     * Created in onAttachedToWindow, so they are null until the panel is attached; updateCallInfo,
     * the show methods, isAnyPanelVisible and refreshControls assume they exist, while hidePanels
     * checks each one.
     */
    private GiftListControl giftListControl;
    private FaceEffectListControl faceEffectListControl;
    private FilterEffectListControl filterEffectListControl;


    public ChattingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateChanged(FaceTimeState newState, FaceTimeState oldState) {
        // The panel shows only when newState is STRANGER_CHATTING or FRIEND_CHATTING; any other
        // value hides the lists and then the view.
        switch (newState) {
            case STRANGER_CHATTING:
            case FRIEND_CHATTING:
                MyLog.info("Meshing.mesh_facetime", "聊天状态开始, event = " + newState);
                getHost();
                // Binding happens only when a current call exists; with no call, the name and the
                // controls keep whatever they held before.
                updateCallInfo(FaceTimeFragment.getCurrentCall());
                setVisibility(VISIBLE);
                // false maps to alpha 1, so the buttons start fully opaque even if a list was open
                // when the state changed.
                setButtonsAlpha(false);
                break;
            default:
                // Lists are hidden before the view goes GONE, so none is still open the next time
                // the panel is shown.
                hidePanels();
                setVisibility(GONE);
                setButtonsAlpha(false);
            break;

        }
    }

    /**
     * A missing opposite user shows an empty name, but all three controls are still bound to the
     * call.
     */
    private void updateCallInfo(CallInfo callInfo) {
        if (callInfo != null) {
            User oppoUser = callInfo.getOpposite();
            chattingName.setText(oppoUser == null ? "" : oppoUser.name);
            giftListControl.bindCall(callInfo);
            faceEffectListControl.bindCallInfo(callInfo);
            filterEffectListControl.bindCallInfo(callInfo);
        }
    }

    /**
     * 普通的挂断
     */
    public void onHandleUpClick() {
        // Flag 0 takes the peer-window path below, 1 returns to matching immediately, and any
        // other value makes the tap do nothing.
        switch (FaceTimeFragment.getStateFlags()) {
        case 0: {
            MyLog.info("Meshing.mesh_facetime", "陌生人聊天点击挂断");
            /**
             * 挂断之后，进行截图，如果截图成功，进行下一步
             */
            getHost().runOnPeerWindow(new Runnable() {
                @Override
                public void run() {
                    onScreenshotFinished();
                }
            });
            break;
        }
        case 1: {
            // The current call is read after returnToMatching has run; the rating view appears
            // only if that call is then non-null and isBothLike returns true.
            getHost().returnToMatching();
            CallInfo callInfo = FaceTimeFragment.getCurrentCall();
            if (callInfo != null && callInfo.isBothLike()) {
                /**
                 * 好友聊天情况下，挂断双方喜欢则弹出评价框
                 */
                RateHandler.showRateViewByBothLike(getActivity());
            }
            break;
        }
        default:
            break;
        }
    }

    /**
     * 截图完了，进入下一个状态
     */
    final void onScreenshotFinished() {
        MyLog.info("Meshing.mesh_facetime", "陌生人聊天点击挂断, 截图成功， 进入下一个状态");
        getHost().returnToMatching();
        // The match count is reported after the return to matching, once for each stranger hang-up
        // that reaches this callback.
        AnalysisHelper.reportMatchCount();
    }


    public void onReportBlackClick() {
        // A tap does nothing without a current call; otherwise the dialog receives the opposite
        // party's id.
        if (FaceTimeFragment.getCurrentCall() != null) {
            BlockReportAction.showReportOrBlockDialog(getActivity(), getHost(), FaceTimeFragment.getCurrentCall().getOppositeId());
        }
    }

    void showGiftPanel() {
        giftListControl.toggleGiftPanel();
    }

    void showFaceEffect() {
        faceEffectListControl.togglePanelAnimated();
        // Each tap posts an OnHasNewFaceEffectEvent carrying false, whether the list opens or
        // closes, and then logs the analytics event with a count of 1.
        EventBus.getDefault().post(new FaceEffectNewTip.OnHasNewFaceEffectEvent(false));
        Analysis.logEvent("M162", 1);
    }

    void showFilterEffect() {
        filterEffectListControl.togglePanelAnimated();
    }

    /**
     * Runs on the main thread, so the animation view is only touched there; it plays whatever
     * animation the event carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWebpAnimEvent(WebpAnimView.OnWebpAnimEvent event) {
        mAnimView.play(event.getAnim());
    }

    /**
     * Both list-visibility handlers pass the event's visible flag straight to setButtonsAlpha, so
     * the most recent event from either list decides the alpha.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnGiftVisibleChange(GiftListControl.OnGiftVisibleChangeEvent event) {
        setButtonsAlpha(event.visible);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnFaceEffectListVisibleChange(FaceEffectListControl.OnFaceEffectListVisibleChangeEvent event) {
        setButtonsAlpha(event.visible);
    }

    private void setButtonsAlpha(boolean visible) {
        // The mapping is inverted: visible true gives 0, so a gift list opening makes all six
        // controls transparent; the name label and the report button are left unchanged.
        float alpha = visible ? 0f : 1f;
        chattingGiftBtn.setAlpha(alpha);
        chattingTimingHangupButton.setAlpha(alpha);
        chattingLikeBtn.setAlpha(alpha);
        effectNewTip.setAlpha(alpha);
        chattingEffectBtn.setAlpha(alpha);
        chattingBeautyBtn.setAlpha(alpha);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Controls are rebuilt on each attach from the injected views, so injection must be done
        // before the panel is attached; each control registers its own event subscriptions.
        giftListControl = new GiftListControl(getActivity(), getHost(), mGiftListPanel, mGiftAnimView, mWebpGiftAnimView);
        giftListControl.registerEvents();
        faceEffectListControl = new FaceEffectListControl(getActivity(), mFaceEffectListPanel);
        faceEffectListControl.registerBus();
        filterEffectListControl = new FilterEffectListControl(getActivity(), mFilterEffectListPanel);
        filterEffectListControl.registerBus();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters without null checks, relying on onAttachedToWindow having run first.
        giftListControl.unregisterEvents();
        faceEffectListControl.unregisterBus();
        filterEffectListControl.unregisterBus();
    }

    /**
     * The null checks let this run before the panel has been attached, when the controls do not
     * exist yet.
     */
    public void hidePanels() {
        if (giftListControl != null) {
            giftListControl.hidePanel(false);
        }
        if (faceEffectListControl != null) {
            faceEffectListControl.hidePanel(false);
        }
        if (filterEffectListControl != null) {
            filterEffectListControl.hidePanel(false);
        }
    }

    /**
     * 是否有面板显示了内容
     * @return true表示有面板显示了内容
     */
    public boolean isAnyPanelVisible() {
        // The || short-circuits: it tries the gift control, then face effect, then filter, and
        // stops at the first that returns true; for example, with the gift list open the two
        // effect controls are not called.
        return giftListControl.hideIfShowing() || faceEffectListControl.collapseIfShown() || filterEffectListControl.collapseIfShown();
    }

    public void refreshControls() {
        // Resets the gift control and clears the call bound to both effect controls; the panel
        // must have been attached first.
        giftListControl.reset();
        faceEffectListControl.clearCallInfo();
        filterEffectListControl.clearCallInfo();
    }
}
