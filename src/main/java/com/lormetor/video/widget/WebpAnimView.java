package com.lormetor.video.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Plays an animated webp once it has loaded.
 */
public class WebpAnimView extends SimpleDraweeView {

    public WebpAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void play(String anim) {
        setController(Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(anim))
                .setAutoPlayAnimations(true)
                .setOldController(getController())
                .build());
    }

    /**
     * Asks the call screen to play an animation (a uri, e.g. file:// or res://).
     */
    public static class OnWebpAnimEvent {
        private final String anim;

        public OnWebpAnimEvent(String anim) {
            this.anim = anim;
        }

        public String getAnim() {
            return anim;
        }
    }
}
