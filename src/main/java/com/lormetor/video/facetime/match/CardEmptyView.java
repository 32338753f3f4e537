/*
 * Placeholder for an empty swipe deck that picks one of two prompts, depending on whether the
 * account already has a video: reload more cards, or go record one. Both paths end with the host
 * in STRANGER_LOADING, and this view reacts to that state by hiding itself. The recording result
 * comes back through handleActivityResult, and profile change events re-run the prompt choice.
 */
package com.lormetor.video.facetime.match;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lormetor.video.facetime.FaceTimeComponent;
import com.lormetor.video.facetime.FaceTimeState;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.sdk.video.VideoRecordingActivity;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardEmptyView extends FaceTimeComponent {
    TextView noCardTip;
    TextView noCardTipBtn;
    TextView recordVideoTip;
    TextView recordVideoTipBtn;

    /**
     * Request code that handleActivityResult matches to recognise the recording screen's result.
     */
    private static final int REQUEST_RECORD_VIDEO = 333;

    public CardEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStateChanged(FaceTimeState newState, FaceTimeState oldState) {
        // Only STRANGER_LOADING changes visibility here; every other state leaves the view as it
        // is.
        switch (newState) {
            case STRANGER_LOADING:
                hide();
                break;

            default:
                break;
        }
    }

    public void show() {
        setVisibility(VISIBLE);
        updateContent();
    }

    private void updateContent() {
        // With a video the user is offered a card reload, and without one the record prompt
        // replaces it; afterwards exactly one tip/button pair is visible.
        if (Account.get().hasVideo()) {
            MyLog.verbose("Meshing.swipe", "用户已有视频，显示无卡片提示");
            noCardTip.setVisibility(VISIBLE);
            noCardTipBtn.setVisibility(VISIBLE);
            recordVideoTip.setVisibility(GONE);
            recordVideoTipBtn.setVisibility(GONE);
            Analysis.logEvent("M226");
        } else {
            MyLog.verbose("Meshing.swipe", "用户无视频，显示去录制视频提示");
            noCardTip.setVisibility(GONE);
            noCardTipBtn.setVisibility(GONE);
            recordVideoTip.setVisibility(VISIBLE);
            recordVideoTipBtn.setVisibility(VISIBLE);
        }
    }

    public void hide() {
        setVisibility(GONE);
    }

    void gotoRecordVideo() {
        Analysis.logEvent("M229", 0);
        Intent intent = new Intent(getContext(), VideoRecordingActivity.class);
        Utils.startFragmentForResultSafely(
                getHost(), intent, REQUEST_RECORD_VIDEO);
    }

    void reloadCard() {
        getHost().setState(FaceTimeState.STRANGER_LOADING);
    }

    /**
     * Claims every REQUEST_RECORD_VIDEO result, even when no video exists afterwards, so
     * MatchPanel stops there; any other request code returns false.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_RECORD_VIDEO) {
            if (Account.get().hasVideo()) {
                setVisibility(GONE);
                // The reload runs 120 ms later rather than inside this callback, so retryLoadCard
                // first checks that the activity still exists.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        retryLoadCard();
                    }
                }, 120);
            }
            return true;
        }
        return false;
    }

    final void retryLoadCard() {
        if (Utils.isActivityDestroyed(getContext())) return;
        // LoadCardLogic passes this flag with its next request and clears it after that request
        // succeeds.
        LoadCardLogic.reloadPending = true;
        getHost().setState(FaceTimeState.STRANGER_LOADING);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileChanged(Account.ProfileEvent event) {
        updateContent();
    }
}
