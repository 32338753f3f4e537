/*
 * A swipeable match card that shows one candidate user. onBind fills the profile area and the
 * preload cover. A left or right swipe calls updateTransform or updateVolume, and both of these
 * send the user's interest to the server through setMaskVisible. If the like is mutual, a
 * MatchedUserChangeEvent goes out on the EventBus for MatchedCountTip. The report view opens a
 * report-reason dialog, and when that dialog calls back, swiping resumes through the SwipeSwitcher
 * that create stored.
 */
package com.lormetor.video.facetime.match;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.facetime.action.BlockReportAction;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.feature.account.VideoInfo;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.analysis.AnalysisHelper;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.BaseVideoCard;
import com.lormetor.video.widget.DynamicCoverCardView;

import org.greenrobot.eventbus.EventBus;

public class MatchVideoCard extends BaseVideoCard {

    /**
     * Filled by MatchVideoCard$$ViewInjector, so it is null until the injection has run.
     */
    MatchVideoCardUserProfileArea profileArea;
    DynamicCoverCardView preloadCover;

    /**
     * Set only by create; a card inflated any other way leaves this null, and enableMatching would
     * then fail.
     */
    private SwipeSwitcher swipeSwitcher;

    public MatchVideoCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static MatchVideoCard create(Context context, SwipeSwitcher swipeSwitcher) {
        // Inflated with no parent, so the caller must add the card to a container itself.
        MatchVideoCard card = (MatchVideoCard) LayoutInflater.from(context).inflate(R.layout.layout_video_card, null);
        card.swipeSwitcher = swipeSwitcher;
        return card;
    }

    @Override
    protected void onBind(User user, VideoInfo videoInfo) {
        // The base class binds first, so the user and videoInfo fields that later methods read are
        // set by the time the profile and cover are filled.
        super.onBind(user, videoInfo);

        profileArea.bindUser(user);
        updateCover(user);

        AnalysisHelper.reportLikeMe(user);
    }

    @Override
    protected void centerPivot() {
        super.centerPivot();
        // Front cards scale around a point near the bottom edge
        setPivotY(isFront != null && isFront ? getMeasuredHeight() * 0.9f : getMeasuredHeight() / 2);
    }

    public void setCardScale(float scale) {
        setScaleX(scale);
        setScaleY(scale);
    }

    /**
     * Records a dislike: it logs, sends interest=false, and reports a "no" result to analytics.
     */
    public void updateTransform() {
        MyLog.error("Meshing.swipe", "左划不喜欢 " + user);
        setMaskVisible(false);
        AnalysisHelper.reportNoResult(user);
    }

    /**
     * Records a like: it sends interest=true, and may signal a match, before reporting a "yes"
     * result.
     */
    public void updateVolume() {
        MyLog.error("Meshing.swipe", "右划喜欢 " + user);
        setMaskVisible(true);

        AnalysisHelper.reportYesResult(user);
    }

    private void setMaskVisible(boolean like) {
        // Without a bound user, nothing is sent and no match is signalled.
        if (user == null) return;
        ApiHelper.getApi().getInterest(like, user.id)
                .subscribe(ApiSubscriber.create());

        // A match only counts when this side likes and the other user already likes back. It then
        // vibrates for 250 ms and tells MatchedCountTip to add one to its count.
        if (like && user.isLikeMe()) {
            Utils.vibrate(getContext(), 250L);
            EventBus.getDefault().post(new MatchedCountTip.MatchedUserChangeEvent(user.getUserId(), true));
        }
    }

    public void showCover() {
        MyLog.verbose("Meshing.swipe", "举报 " + user);

        // The cast assumes the card lives in a CoreActivity; any other context throws a
        // ClassCastException.
        CoreActivity activity = ((CoreActivity) getContext());
        // When the dialog calls back, swiping is restarted through enableMatching.
        BlockReportAction.showReportReasonDialog(activity, activity.getFaceTimeFragment(), user.getUserId(), videoInfo.videoId, () -> enableMatching());
    }

    final void enableMatching() {
        swipeSwitcher.startSwipe(true);
    }
    @Override
    public void setEnableVoice(boolean enableVoice) {
        super.setEnableVoice(enableVoice);
        if (enableVoice) {
            Analysis.logEvent("M235");
        }
    }

    private void updateCover(User user) {
        // Uses the small cover of the user's video that has a dynamic cover, and falls back to the
        // avatar when the user has no such video.
        VideoInfo videoInfo = user.getVideoWithDynamicCover();
        if (videoInfo == null) {
            preloadCover.loadCover(user.avatar);
        } else {
            preloadCover.loadCover(videoInfo.smallCoverUrl);
        }
    }
}
