/*
 * Base class for panels of the video chat screen. After inflation it binds its child views and
 * subscribes to the event bus. On each FaceTimeStateChangeEvent posted by
 * FaceTimeFragment.changeState, it calls the subclass's onStateChanged on the main thread. The
 * resume and pause events posted by the fragment reach every subscribed panel, and the default
 * handlers here do nothing.
 */
package com.lormetor.video.facetime;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.ButterKnife;

import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.PaddingPanel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class FaceTimeComponent extends PaddingPanel {

    public FaceTimeComponent(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views are bound before registering, so an event delivered to a subclass never meets
        // unbound fields.
        ButterKnife.inject(this);
        Utils.registerEventBus(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Utils.unregisterEventBus(this);
    }

    public abstract void onStateChanged(FaceTimeState newState, FaceTimeState oldState);

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleStateChanged(FaceTimeState.FaceTimeStateChangeEvent event) {
        // State changes are dropped while the activity is finishing or the fragment is not
        // showing.
        if (getActivity().isFinishing()) return;
        if (!getHost().isShowing()) return;
        onStateChanged(event.newState, event.oldState);
    }

    public FaceTimeFragment getHost() {
        // The view's context must be a CoreActivity, or the cast throws.
        return ((CoreActivity) getContext()).getFaceTimeFragment();
    }


    public CoreActivity getActivity() {
        return (CoreActivity) getContext();
    }


    /**
     * 当FaceTime 被恢复
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityResume(OnActivityResumeEvent event) {
    }


    /**
     * 当FaceTime 被暂停
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityPause(OnActivityPauseEvent event) {
    }

    /**
     * Emitted when FaceTime is shown.
     */
    public static class OnActivityResumeEvent {
    }

    public static class OnActivityPauseEvent {
    }
}
