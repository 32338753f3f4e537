package com.lormetor.video.feature.like;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.utils.NetUtils;
import com.lormetor.video.utils.ToastUtils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Handles liking a user: blocks self-likes and repeats, updates the local User at once, then sends
 * the request.
 */
public class LikeUpHandler {

    private boolean requestInFlight;
    private Context context;
    private int mode;

    public LikeUpHandler(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    /**
     * Does nothing for a null user. Account.get() and the user's id are dereferenced, so both must
     * be non-null.
     */
    public void likeUp(User user, boolean doSend, Runnable animAction) {
        if (user == null) return;
        // A user counts as "me" either by identity with the account object or by an equal user id.
        if (user == Account.get() || user.getUserId().equals(Account.get().getUserId())) {
            ToastUtils.showToast(App.getInstance(), R.string.like_up_to_me_tip);
        } else if (user.hasLikeUp()) {
            ToastUtils.showToast(App.getInstance(), R.string.like_up_has_action_tip);
        } else {
            requestLikeUp(user, doSend, animAction);
        }
    }

    /**
     * Shows whether the user has been liked up, and the like-up count.
     */
    public void bindLikeUp(User u, LottieAnimationView likeAnimationView, TextView txt) {
        if (u == null) return;
        // Snaps the animation to its end state (1) when liked and its start state (0) when not,
        // with no playback.
        float target = u.hasLikeUp() ? 1f : 0f;
        if (target != likeAnimationView.getProgress()) {
            likeAnimationView.setProgress(target);
        }
        // A count of zero or below hides the label instead of showing "0".
        int count = u.getLikeUpCount();
        if (count > 0) {
            txt.setVisibility(View.VISIBLE);
            txt.setText(String.valueOf(count));
        } else {
            txt.setVisibility(View.GONE);
        }
    }

    /**
     * Same as bindLikeUp, except a liked user whose animation is not at its end goes through
     * playAnimation() instead of a direct jump.
     */
    public void bindLikeUpWithAnimation(User u, LottieAnimationView likeAnimationView, TextView txt) {
        if (u == null) return;
        float target = u.hasLikeUp() ? 1f : 0f;
        if (u.hasLikeUp() && likeAnimationView.getProgress() != 1f) {
            likeAnimationView.playAnimation();
        } else if (target != likeAnimationView.getProgress()) {
            likeAnimationView.setProgress(target);
        }
        int count = u.getLikeUpCount();
        if (count > 0) {
            txt.setVisibility(View.VISIBLE);
            txt.setText(String.valueOf(count));
        } else {
            txt.setVisibility(View.GONE);
        }
    }

    private void requestLikeUp(User u, boolean doSend, Runnable animAction) {
        if (!NetUtils.isConnected(App.getInstance())) {
            ToastUtils.showToast(App.getInstance(), R.string.global_network_fail);
            return;
        }
        // One request per handler at a time. A second tap during a request is dropped without a
        // toast, even for a different user.
        if (requestInFlight) {
            return;
        }
        requestInFlight = true;
        // The count and flag change before the server answers. Both callbacks clear the in-flight
        // flag; a failure also reverts the count and flag.
        applyLikeUp(u, doSend, animAction);
        ApiHelper.getApi().likeUp(u.getUserId()).subscribe(new ApiSubscriber<Void>() {
            @Override
            public void onSuccess(Void result) {
                requestInFlight = false;
            }

            @Override
            public void onFailure(int code, Map<String, Object> headers, Void data) {
                requestInFlight = false;
                u.setLikeUpCount(u.getLikeUpCount() - 1);
                u.setHasLikeUp(false);
            }
        });

    }

    private void applyLikeUp(User u, boolean doSend, Runnable animAction) {
        // Example: a count of 4 becomes 5, and hasLikeUp turns true, before animAction runs.
        u.setLikeUpCount(u.getLikeUpCount() + 1);
        u.setHasLikeUp(true);
        if (animAction != null) {
            animAction.run();
        }
        // LikeListActivity marks the matching row as mutual when it receives this event.
        if (doSend) {
            EventBus.getDefault().post(new OnHasNewLikeEvent(u, u.getUserId()));
        }
    }

}
