/*
 * Loading overlay driven by FaceTime state. Entering STRANGER_LOADING makes it opaque and starts
 * the Lottie animation. Any other state cancels the animation and fades the overlay out over 200
 * ms.
 */
package com.lormetor.video.facetime.match;

import android.content.Context;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.lormetor.video.facetime.FaceTimeComponent;
import com.lormetor.video.facetime.FaceTimeState;

public class CardLoadingView extends FaceTimeComponent {
    LottieAnimationView animateView;


    public CardLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation once the view leaves the window so it does not keep running
        // detached.
        animateView.cancelAnimation();
    }

    @Override
    public void onStateChanged(FaceTimeState newState, FaceTimeState oldState) {
        switch (newState) {
            case STRANGER_LOADING:
                // Repeated STRANGER_LOADING notifications do not restart the animation.
                if (oldState != FaceTimeState.STRANGER_LOADING) {
                    show();
                }
                break;

            default:
                hide();
                break;
        }
    }

    public void show() {
        setAlpha(1.0f);
        animateView.playAnimation();
    }

    public void hide() {
        // Only alpha changes, so the overlay stays in the layout while transparent instead of
        // becoming GONE.
        animateView.cancelAnimation();
        animate()
                .alpha(0.f)
                .setDuration(200);
    }
}
