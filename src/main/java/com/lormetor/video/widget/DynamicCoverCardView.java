/*
 * Displays a possibly animated cover image inside a rounded card with no shadow. All constructors
 * funnel into initViews, which adds a single center-cropped SimpleDraweeView and sets the radius,
 * elevation and a pressed-state foreground. loadCoverWithFallback then attaches a Fresco
 * controller that autoplays animations and can show a low-resolution image first. The placeholder
 * flag is read at load time, so setNeedPlaceHolder must be called before loading to take effect.
 */
package com.lormetor.video.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.lormetor.video.R;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

public class DynamicCoverCardView extends CardView {

    private SimpleDraweeView imageView;

    private boolean showPlaceHolder = true;

    /**
     * A Fresco aspect ratio is width divided by height, so 9/16 makes the image taller than it is
     * wide: a 180 px wide card gets a 320 px tall image.
     */
    private static float defaultAspectRatio = 9f / 16;

    public DynamicCoverCardView(Context context) {
        this(context, null);
    }

    public DynamicCoverCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicCoverCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Replaces the 9/16 default; the height then follows from the measured width.
     */
    public void setRatio(float ratio){
        imageView.setAspectRatio(ratio);
    }

    public void setNeedPlaceHolder(boolean should) {
        this.showPlaceHolder = should;
    }

    public void loadCover(String lqCover) {
        // An empty fallback skips the low-resolution request.
        loadCoverWithFallback(lqCover, "");
    }

    public void loadCoverWithFallback(String lqCover, String smlCover) {
        MyLog.error("加载动图：" + lqCover + ", 低质量cover图： " + smlCover);
        // A null or empty URI leaves the current controller and hierarchy untouched.
        if (!TextUtils.isEmpty(lqCover)) {

            // Passing the old controller lets Fresco reuse it for the new request.
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                    .setUri(lqCover).setAutoPlayAnimations(true)
                    .setOldController(this.imageView.getController())
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                            MyLog.error("加载动图成功，开始播放");
                        }
                    });
            if (!TextUtils.isEmpty(smlCover)) {
                builder.setLowResImageRequest(ImageRequest.fromUri(smlCover));
            }
            final AbstractDraweeController controller = builder.build();
            imageView.setController(controller);

            // The hierarchy is rebuilt on every load with a light grey background and the default
            // avatar placeholder; when the flag is false, the existing hierarchy stays.
            if (showPlaceHolder) {
                final GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder
                        .newInstance(this.getResources())
                        .setBackground(new ColorDrawable(0xFFE9E9E9))
                        .setPlaceholderImage(R.drawable.ic_discover_avatar_default)
                        .build();
                imageView.setHierarchy(hierarchy);
            }
        }
    }

    public void setCoverImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    private void initViews() {
        imageView = new SimpleDraweeView(getContext());
        imageView.setAspectRatio(defaultAspectRatio);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A radius under 1 px is replaced with 4 dp; any radius of at least 1 px from XML or style
        // is kept.
        if (getRadius() < 1) {
            setRadius(Utils.dpToPx(4f));
        }
        // Both the elevation and the maximum elevation are zeroed so the card draws no shadow.
        this.setCardElevation(0);
        this.setMaxCardElevation(0);

        int[] attributes = new int[] {
                R.attr.selectableItemBackground /*0*/
        };

        // Use the theme's selectableItemBackground as the card's foreground
        TypedArray ta = getContext().obtainStyledAttributes(attributes);
        // Index 0 matches the single entry in attributes; 0 is the fallback when the theme lacks
        // it.
        int backgroundResource = ta.getResourceId(0 /* index */, 0);
        setForeground(getContext().getResources().getDrawable(backgroundResource));
        // Recycling hands the TypedArray back, so it must come after the last read.
        ta.recycle();


    }
}
