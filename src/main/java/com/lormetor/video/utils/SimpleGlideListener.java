/*
 * Adapts Glide's String-model request callbacks into two empty hooks, onLoadSuccess and
 * onLoadFailure, for subclasses to override. Both callbacks return false, so Glide still runs its
 * own handling of the loaded drawable or of the failure.
 */
package com.lormetor.video.utils;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class SimpleGlideListener implements RequestListener<String, GlideDrawable> {

    @Override
    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        onLoadSuccess();
        return false;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
        onLoadFailure();
        return false;
    }

    public void onLoadSuccess() {}

    public void onLoadFailure() {}
}
