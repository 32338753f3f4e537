/*
 * Image badge that shows whether a new face effect is available. It starts invisible after
 * inflation and subscribes to the event bus only while attached to a window. On each
 * OnHasNewFaceEffectEvent, delivered on the main thread, it switches between VISIBLE and GONE.
 */
package com.lormetor.video.facetime.component;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

import com.lormetor.video.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FaceEffectNewTip extends AppCompatImageView {

    public FaceEffectNewTip(Context context) {
        super(context);
    }

    public FaceEffectNewTip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // INVISIBLE keeps the badge's layout space until the first event arrives; a false event
        // then uses GONE and frees that space.
        setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Utils.registerEventBus(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach stops the bus from delivering events to a view that has left the
        // window.
        Utils.unregisterEventBus(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityResume(OnHasNewFaceEffectEvent event) {
        setVisibility(event.hasNewEffect ? View.VISIBLE : View.GONE);
    }


    /**
     * Event read by this badge's subscriber; hasNewEffect is package-private and read directly.
     */
    public static class OnHasNewFaceEffectEvent {

        public OnHasNewFaceEffectEvent(boolean hasNewEffect) {
            this.hasNewEffect = hasNewEffect;
        }

        boolean hasNewEffect;
    }
}
