/*
 * Plays a gift animation once from its preloaded local file and reports start and end to an
 * Animation.AnimationListener. playGift builds a Fresco controller with autoplay off. When the
 * final image arrives as an animation, the callback reads the play length from the drawable, posts
 * hideRunnable to fire after it, then starts playback and reports the start. hideRunnable calls
 * stopAnimation(true), which clears the controller and image and reports the end. The stored
 * listener and the single hideRunnable are shared across calls, and each scheduling removes any
 * pending run first.
 */
package com.lormetor.video.facetime.component;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.animation.Animation;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.animated.base.AbstractAnimatedDrawable;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lormetor.video.facetime.gift.GiftEntity;
import com.lormetor.video.utils.MyLog;

import java.io.File;
import java.lang.reflect.Field;

public class FrameAnimView extends SimpleDraweeView {
    private Animation.AnimationListener animationListener;
    /**
     * Posted on this view's message queue; when it runs it ends playback and notifies the
     * listener's onAnimationEnd.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            stopAnimation(true);
        }
    };

    public FrameAnimView(Context context) {
        super(context);
    }

    public FrameAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playGift(GiftEntity gift, Animation.AnimationListener listener) {
        this.animationListener = listener;
        File file = gift.getPreloadedSourceFile();
        // With no file on disk the view is cleared and neither onAnimationStart nor onAnimationEnd
        // is ever called for this gift.
        if (!file.exists()) {
            setController(null);
        } else {
            Uri uri = Uri.fromFile(file);
            // Fresco's builder setters return the base builder type, hence the casts back to
            // PipelineDraweeControllerBuilder. Autoplay is off so playback starts only after the
            // stop timer is set up below.
            PipelineDraweeControllerBuilder builder = (PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder()
                    .setUri(uri)
                    .setAutoPlayAnimations(false))
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                            // A still image yields a null Animatable; then no timer is posted,
                            // nothing starts and no callback fires.
                            if (anim != null) {

                                // The duration and loop count are private fields reached through
                                // reflection. Any failure lands in the catch, and the animation
                                // still starts but with no stop timer posted.
                                try {
                                    //计算播放时长
                                    Field field = AbstractAnimatedDrawable.class.getDeclaredField("mDurationMs");
                                    field.setAccessible(true);
                                    Long duration = field.getLong(anim);
                                    // Example: a 2400 ms animation schedules the stop 2400 ms
                                    // later. A reported 80 ms counts as unusable, so the loop
                                    // count is forced to 1 and the stop falls back to 5000 ms.
                                    if (duration != null && duration > 100) {
                                        // Removing first keeps at most one stop pending if a final
                                        // image is set again.
                                        removeCallbacks(hideRunnable);
                                        postDelayed(hideRunnable, duration);
                                    } else {
                                        field = AbstractAnimatedDrawable.class.getDeclaredField("mLoopCount");
                                        field.setAccessible(true);
                                        //设置为播放一次
                                        field.set(anim, 1);
                                        removeCallbacks(hideRunnable);
                                        postDelayed(hideRunnable, 5000);
                                    }
                                } catch (Exception e) {
                                    MyLog.verbose("FrameAnimView", "FrameAnimView faile", e);
                                }

                                anim.start();
                                if (animationListener != null) {
                                    animationListener.onAnimationStart(null);
                                }
                            }
                        }
                    });
            setController(builder.build());
        }
    }

    public void setImage(int drawableId) {
        this.setImageResource(drawableId);
    }
    /**
     * Pass false to clear the view without calling onAnimationEnd; the timer passes true.
     */
    public void stopAnimation(boolean notifyAnimationEnd) {
        removeCallbacks(hideRunnable);
        this.setController(null);
        // Resource id 0 clears any image previously set through setImage.
        this.setImageResource(0);
        if (this.animationListener != null && notifyAnimationEnd) {
            this.animationListener.onAnimationEnd(null);
        }
    }


}
