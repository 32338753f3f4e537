/*
 * Main matching screen that holds the card deck, its loading and empty overlays, the waiting list
 * and the navigation entries, and shows or hides itself according to FaceTime state. While a call
 * is connecting, navigating away first asks for confirmation. On confirm it rejects the call and
 * returns the host to matching before leaving. Activity results go to the swipe switcher first,
 * then to the empty view. Gender changes and finished recordings only set a flag, and the next
 * activity resume turns that flag into a reload by moving the host to STRANGER_LOADING.
 */
package com.lormetor.video.facetime.match;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.core.Env;
import com.lormetor.video.facetime.FaceTimeComponent;
import com.lormetor.video.facetime.FaceTimeFragment;
import com.lormetor.video.facetime.FaceTimeState;
import com.lormetor.video.facetime.component.ConnectingProgressBar;
import com.lormetor.video.facetime.sdk.CallInfo;
import com.lormetor.video.feature.account.profile.GenderHelper;
import com.lormetor.video.feature.friend.conversation.ConversationListActivity;
import com.lormetor.video.feature.usercenter.UserCenterActivity;
import com.lormetor.video.sdk.video.VideoRecordingActivity;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CustomDialogBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MatchPanel extends FaceTimeComponent {
    public SwipeSwitcher swipeSwitcher;
    public CardLoadingView loadingView;
    public CardEmptyView emptyView;
    public MatchedUserArea candidateArea;
    public WaitingListPanel waitingList;
    public View cleanHistoryView;

    private boolean needRefresh;

    public MatchPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateChanged(FaceTimeState newState, FaceTimeState oldState) {
        // Matching and loading states show the panel. Connecting and chatting leave visibility
        // unchanged, and onConnectProgressFinished hides the panel when the connecting progress
        // ends. Every other state hides it.
        switch (newState) {
            case IDLE:
            case STRANGER_MATCHING:
            case STRANGER_LOADING:
                setVisibility(VISIBLE);
                break;

            case STRANGER_CONNECTING:
            case STRANGER_CHATTING:
                break;

            default:
                setVisibility(GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConnectProgressFinished(ConnectingProgressBar.ConnectingProgressFinishEvent event) {
        setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initBackground();

        swipeSwitcher.setEmptyView(emptyView);

        // Test only
        cleanHistoryView.setVisibility(Env.isReleaseBuild() ? GONE : VISIBLE);
    }

    /**
     * Returns whether the waiting list was showing, and dismisses it if it was.
     */
    public boolean hasWaitingUsers() {
        return waitingList.dismissIfShown();
    }

    void gotoFriendList() {
        confirmThenRun(new Runnable() {
            @Override
            public void run() {
                openFriendList();
            }
        });
    }

    final void openFriendList() {
        Utils.startActivityClassWithAnim(getContext(), ConversationListActivity.class, false);
        ((Activity)getContext()).overridePendingTransition(R.animator.activity_slide_in_from_right, R.animator.activity_slide_out_to_left);
    }

    void gotoUserCenter() {
        confirmThenRun(new Runnable() {
            @Override
            public void run() {
                openUserCenter();
            }
        });
    }

    final void openUserCenter() {
        UserCenterActivity.start(getActivity());
    }

    /**
     * Runs the action immediately unless the global FaceTime state is STRANGER_CONNECTING; in that
     * state a dialog asks first, and cancel only dismisses the dialog.
     */
    private void confirmThenRun(final Runnable runnable) {
        if (FaceTimeFragment.getState() != FaceTimeState.STRANGER_CONNECTING) {
            runnable.run();
            return;
        }
        new CustomDialogBuilder(getActivity())
                .setMessage(R.string.facetime_connecting_jump_confirm)
                .setPositiveButton(R.string.global_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onConfirmJump(runnable, dialog, which);
                            }
                        })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismissDialog(dialog, which);
                    }
                })
                .show();
    }

    /**
     * The pending call is marked rejected and the host returned to matching before the action
     * runs, so the new screen opens with the host already back in matching.
     */
    private void onConfirmJump(final Runnable runnable, DialogInterface dialog, int which) {
        dialog.dismiss();
        CallInfo currentCall = getHost().getCurrentCall();
        if (currentCall != null) {
            currentCall.markRejected();
        }
        getHost().returnToMatching();
        runnable.run();
    }

    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    void showWaitingList() {
        // Passes the matched-user area's current text to the waiting list as its count input.
        waitingList.onWaitingCount(candidateArea.getMatchText());
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Short-circuits: the empty view sees a result only if the switcher did not claim it, so
        // the two need distinct request codes.
        return swipeSwitcher.handleActivityResult(requestCode, resultCode, data) ||
                emptyView.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Decoding a large background drawable can throw OutOfMemoryError; in that case the panel
     * falls back to a solid color instead of crashing.
     */
    private void initBackground() {
        try {
            setBackgroundResource(R.drawable.bg_match_users);
        } catch (OutOfMemoryError oom) {
            setBackgroundColor(0xff555555);
        }
    }

    public void cleanHistory() {
        // Checked here as well as by hiding the view, so a release build never calls initUserTest;
        // on success the deck reloads.
        if (!Env.isReleaseBuild()) {
            ApiHelper.getApi().initUserTest().subscribe(new ApiSubscriber<Void>() {
                @Override
                public void onSuccess(Void data) {
                    getHost().setState(FaceTimeState.STRANGER_LOADING);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMatchGenderChanged(GenderHelper.MatchGenderChangeEvent event) {
        // Only sets the flag, so the reload happens when this screen is next resumed rather than
        // when the event arrives.
        needRefresh = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoRecordSuccessEvent(VideoRecordingActivity.VideoRecordSuccessEvent event) {
        needRefresh = true;
    }

    @Override
    public void onActivityResume(OnActivityResumeEvent event) {
        // The flag is cleared before reloading, so any number of events since the last resume lead
        // to a single reload.
        if (needRefresh) {
            needRefresh = false;
            getHost().setState(FaceTimeState.STRANGER_LOADING);
        }
    }
}
