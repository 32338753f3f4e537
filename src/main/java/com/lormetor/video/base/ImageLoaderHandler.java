/*
 * Wraps Glide requests that load URLs into ImageViews with placeholders, circle cropping or bitmap
 * decoding, and preloads images in the background. One lazily created instance is shared. The
 * display methods return early for a null Context or view. preloadCardImage2 keeps each preload
 * target in a map keyed by URL until Glide reports success or failure.
 */
package com.lormetor.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.lormetor.video.R;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.SimpleGlideListener;
import com.lormetor.video.widget.CropCircleTransformation;

import java.util.WeakHashMap;

public class ImageLoaderHandler {
    private static final String TAG = "Meshing."
            + ImageLoaderHandler.class.getSimpleName();

    /**
     * Created by the first getInstance call and then held in this static field.
     */
    private static ImageLoaderHandler instance;

    /**
     * Holds pending preload targets; its keys are weakly referenced, so an entry can also vanish
     * once nothing else refers to its URL string.
     */
    private WeakHashMap<String, Target> targets = new WeakHashMap<String, Target>();

    private ImageLoaderHandler() {
    }

    public static ImageLoaderHandler getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHandler();
        }

        return instance;
    }

    public void loadImage(Context context, final ImageView view, String url) {
        // The default avatar serves as both placeholder and error image, with animation turned
        // off.
        loadImageWithPlaceholder(context, view, R.drawable.ic_default_avatar, url, false);
    }

    public void loadImageWithPlaceholder(Context context, final ImageView view, int placeholder, String url, boolean isNoCache) {
        if (context == null || view == null) {
            return;
        }

        DrawableRequestBuilder<String> requestBuilder = Glide.with(context).load(url).placeholder(placeholder);
        // isNoCache only affects animation: when it is false the fade is turned off. The disk
        // cache strategy is ALL either way.
        if (!isNoCache) {
            requestBuilder.dontAnimate();
        }
        requestBuilder.error(placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
    }

    public void loadImageWithDrawable(Context context, final ImageView view, Drawable placeholder, String url, boolean isNoCache) {
        if (context == null || view == null) {
            return;
        }

        // Same steps as loadImageWithPlaceholder, but with a Drawable placeholder.
        DrawableRequestBuilder<String> requestBuilder = Glide.with(context).load(url).placeholder(placeholder);
        if (!isNoCache) {
            requestBuilder.dontAnimate();
        }
        requestBuilder.error(placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
    }

    public void loadCircleImage(Context context, final ImageView view, String url) {
        // Also skips when the Context is an Activity that is already destroyed; isDestroyed exists
        // only from API 17, so older devices skip that check.
        if (context == null || view == null || (context instanceof Activity
                && Build.VERSION.SDK_INT >= 17 && ((Activity) context).isDestroyed())) {
            return;
        }
        Glide.with(context).load(url).placeholder(R.drawable.ic_default_avatar)
                .dontAnimate().error(R.drawable.ic_default_avatar)
                .bitmapTransform(new CropCircleTransformation(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
    }

    public void loadImageWithoutAnimation(Context context, final ImageView view, String url) {
        if (context == null || view == null) {
            return;
        }

        // asBitmap decodes a still, centre-cropped bitmap, so no animation is applied.
        Glide.with(context).load(url).asBitmap().centerCrop().placeholder(R.drawable.ic_default_avatar)
                .error(R.drawable.ic_default_avatar).diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
    }

    public void preloadCardImage2(Context context, final String url) {
        MyLog.verbose(TAG, "preloadCardImage() url = " + url);
        try {
            // Preloading fetches the image without binding a view, at low priority and with disk
            // caching off.
            Target<GlideDrawable> target = Glide.with(context).load(url).dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.NONE).priority(Priority.LOW)
                    .listener(new SimpleGlideListener() {

                        @Override
                        public void onLoadSuccess() {
                            targets.remove(url);
                        }

                        @Override
                        public void onLoadFailure() {
                            targets.remove(url);
                        }

                    }).preload();
            // Stored after preload returns; the listener removes the entry again by URL.
            targets.put(url, target);
        } catch (Exception e) {
            // Any exception while building the request is logged and swallowed.
            MyLog.error("preloadCover failed."+e);
        }
    }
}
