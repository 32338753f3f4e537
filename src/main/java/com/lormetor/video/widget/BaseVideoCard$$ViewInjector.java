/*
 * Binds the card's child views into BaseVideoCard's fields and clears them again. inject looks
 * each view up by id in source through the finder and must run before the card uses those fields;
 * reset drops every reference that inject set.
 */
package com.lormetor.video.widget;

import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class BaseVideoCard$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final BaseVideoCard target, Object source) {
        target.coverImage = (ImageView) finder.findRequiredView(source, R.id.cover, "field 'mImg'");
        target.videoView = (TextureView) finder.findRequiredView(source, R.id.video, "field 'mVideo'");
        target.progressBar = (ProgressBar) finder.findRequiredView(source, R.id.progress, "field 'mProgress'");
        // One lookup fills the voiceIcon field and also gets the click listener that calls
        // toggleVoice on the card.
        View view = finder.findRequiredView(source, R.id.voice, "field 'mVoice' and method 'toggleVoice'");
        target.voiceIcon = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View p0) {
                target.toggleVoice();
            }
        });
        // Both masks are optional lookups, so these fields may stay null when the layout has no
        // such views.
        target.maskTop = finder.findOptionalView(source, R.id.mask_top);
        target.maskBottom = finder.findOptionalView(source, R.id.mask_bottom);
    }

    public static void reset(BaseVideoCard target) {
        target.coverImage = null;
        target.videoView = null;
        target.progressBar = null;
        target.voiceIcon = null;
        target.maskTop = null;
        target.maskBottom = null;
    }
}
