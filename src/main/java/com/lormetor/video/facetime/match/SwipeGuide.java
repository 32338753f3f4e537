/*
 * A one-time overlay that shows how to swipe, and is shown at most until the user dismisses it
 * once. show adds it to a container and keeps a weak static reference to it. The guide then
 * announces itself on the EventBus, and MatchedUserArea pauses polling while it is up. Dismissing
 * it removes the view, records a preference flag so it is not shown again, clears the reference,
 * and announces that it is gone.
 */
package com.lormetor.video.facetime.match;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.feature.analysis.Analysis;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public class SwipeGuide extends FrameLayout {

    /**
     * Kept weak, so this static field does not keep a removed guide or its context alive.
     */
    private static WeakReference<SwipeGuide> guideRef;

    public SwipeGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    /**
     * Does nothing once the preference flag is set; the flag is written only on dismissal, so a
     * guide that was never dismissed shows again next time.
     */
    public static void show(Context context, ViewGroup guideContainer) {
        if (shouldShow()) {
            SwipeGuide swipeGuide = (SwipeGuide) LayoutInflater.from(context).inflate(R.layout.layout_match_swipe_guide, null);
            // Fills the whole container so that it covers the cards underneath.
            guideContainer.addView(swipeGuide, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            guideRef = new WeakReference<>(swipeGuide);

            EventBus.getDefault().post(new SwipeGuideShowEvent(true));
            Analysis.logEvent("M216");
        }
    }

    public static boolean shouldShow() {
        return !Prefs.getBoolean("swipe_guide_shown", false);
    }

    public void onOkClick() {
        dismiss();
    }

    private void dismiss() {
        // The visibility check makes a second dismiss do nothing, so the preference is written and
        // the hide event is posted only once.
        if (getVisibility() != GONE) {
            setVisibility(GONE);
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }

            Prefs.putBoolean("swipe_guide_shown", true);

            if (guideRef != null) {
                guideRef.clear();
                guideRef = null;
            }

            EventBus.getDefault().post(new SwipeGuideShowEvent(false));
        }
    }

    public static boolean dismissIfShowing() {
        boolean dismissed = false;
        // Returns true only when a live guide was found and dismissed; it returns false when the
        // reference was cleared or its view was collected.
        if (guideRef != null && guideRef.get() != null) {
            guideRef.get().dismiss();
            dismissed = true;
        }
        return dismissed;
    }

    /**
     * Posted with true by show and with false by dismiss; MatchedUserArea pauses or resumes
     * polling on it.
     */
    public static class SwipeGuideShowEvent {
        public boolean shown;

        public SwipeGuideShowEvent(boolean shown) {
            this.shown = shown;
        }
    }
}
