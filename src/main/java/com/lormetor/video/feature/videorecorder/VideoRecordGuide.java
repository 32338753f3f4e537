/*
 * Shows a full-screen guide overlay at most once. show inflates the guide and adds it to the given
 * layout only while the shown flag in Prefs is unset. Clicking OK calls dismiss, which removes the
 * view, sets the flag so later show calls do nothing, and clears the static weak reference that
 * show stored.
 */
package com.lormetor.video.feature.videorecorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.core.Prefs;

import java.lang.ref.WeakReference;

public class VideoRecordGuide extends FrameLayout{
    /**
     * Prefs key whose true value means the guide has already been dismissed once.
     */
    private static final String FIELD_SHOWN = "video_record_guide_shown";


    public VideoRecordGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate(){
        super.onFinishInflate();
        // Runs the injector, which hooks the OK button to dismiss.
        ButterKnife.inject(this);
    }

    /**
     * Static weak reference to the current guide, so the static field does not by itself keep the
     * view and its context alive.
     */
    private static WeakReference<VideoRecordGuide> guideRef;


    public static void show(Context context, ViewGroup mainLayout) {
        if (shouldShow()) {
            // Inflated with a null parent, so the match-parent layout params passed to addView are
            // the ones that apply.
            VideoRecordGuide view = (VideoRecordGuide) LayoutInflater.from(context).inflate(R.layout.layout_video_record_guide, null);
            mainLayout.addView(view, new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.MATCH_PARENT,
                    ViewGroup.MarginLayoutParams.MATCH_PARENT));
            guideRef = new WeakReference<>(view);
        }
    }

    public static boolean shouldShow(){
        return !Prefs.getBoolean(FIELD_SHOWN, false);
    }

    public void dismiss() {
        hideAndRemove();
    }

    private void hideAndRemove() {
        setVisibility(GONE);
        ((ViewGroup) getParent()).removeView(this);
        // Persisting the flag is what makes shouldShow return false on every later call.
        Prefs.putBoolean(FIELD_SHOWN, true);
        guideRef.clear();
        guideRef = null;
    }


}
