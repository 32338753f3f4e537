/*
 * Reacts to the profile app bar's collapse offset. Once the still-visible part of the scroll range
 * drops below the toolbar height, the avatar fades out and the name, age and icons animate from
 * white to the primary color; scrolling back reverses both. Two boolean fields remember the state
 * last applied, so animations start only on a change and not on every offset callback. The
 * constructor binds the views, tints the back icon white to match the expanded look and registers
 * itself on the AppBarLayout.
 */
package com.lormetor.video.feature.usercenter.userinfo;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class UserInfoHeaderControl implements AppBarLayout.OnOffsetChangedListener {

    AppBarLayout appBarLayout;
    ImageView moreButton;
    ImageView backButton;
    View avatarView;
    TextView nameView;
    TextView ageView;

    /**
     * Start values match the expanded header: white text and icons and a visible avatar.
     */
    private boolean collapsed = false;
    private boolean avatarVisible = true;
    private Context context;

    public UserInfoHeaderControl(View rootView) {

        context = rootView.getContext();

        ButterKnife.inject(this, rootView);

        // Sets the back icon white so that it matches the white start point of the first collapse
        // animation.
        backButton.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        appBarLayout.addOnOffsetChangedListener(this);

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // The offset runs from 0 when expanded down to minus the scroll range when collapsed.
        // Example: range 600, toolbar 56 px and offset -560 give 600 - 560 = 40 < 56, so the
        // collapsed look applies. At -500 the gap is 100, so the expanded look stays.
        int scrollRange = appBarLayout.getTotalScrollRange();
        float offsetRatio = Math.abs(offset)*1.0f / scrollRange;

        Resources resources = context.getResources();
        boolean isShow = (Math.abs(scrollRange) - Math.abs(offset) < resources.getDimensionPixelSize(R.dimen.tool_bar_height));

        updateAvatarVisibility(isShow);

        updateTitleColors(isShow);
    }

    /**
     * A true argument switches to the primary color once; further true calls do nothing until a
     * false call has restored white.
     */
    private void updateTitleColors(boolean dark) {

        if (dark) {
            if (!collapsed) {

                int newColor = context.getResources().getColor(R.color.color_primary);
                animateTextColor(nameView, 300, newColor);
                animateTextColor(ageView, 300, newColor);

                // Icons animate between fixed end colors, while the text starts from its current
                // color.
                animateIconTint(moreButton, 300, Color.WHITE, newColor);
                animateIconTint(backButton, 300, Color.WHITE, newColor);

                collapsed = true;
            }
        } else {
            if (collapsed) {
                int oldColor = context.getResources().getColor(R.color.color_primary);
                animateTextColor(nameView, 300, Color.WHITE);
                animateTextColor(ageView, 300, Color.WHITE);

                animateIconTint(moreButton, 300, oldColor, Color.WHITE);
                animateIconTint(backButton, 300, oldColor, Color.WHITE);

                collapsed = false;
            }
        }
    }

    /**
     * Here show is true when the bar is collapsed, so true hides the avatar and false brings it
     * back.
     */
    private void updateAvatarVisibility(boolean show) {

        if (show) {
            if (avatarVisible) {

                fadeView(avatarView, 300, View.INVISIBLE);
                avatarVisible = false;

            }
        } else {
            if (!avatarVisible) {

                fadeView(avatarView, 300, View.VISIBLE);
                avatarVisible = true;
            }
        }
    }

    /**
     * Interpolates in ARGB space from the view's current text color to newColor, setting the color
     * on each frame.
     */
    private void animateTextColor(final TextView view, long duration, int newColor) {
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), view.getCurrentTextColor(), newColor);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setTextColor((Integer) valueAnimator.getAnimatedValue());
            }
        });

        valueAnimator.start();
    }

    private void animateIconTint(final ImageView view, long duration, int oldColor, int newColor) {
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), oldColor, newColor);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                view.setColorFilter((Integer) valueAnimator.getAnimatedValue(), PorterDuff.Mode.SRC_IN);
            }
        });
        valueAnimator.start();
    }

    /**
     * The visibility argument only chooses the fade direction; the view's visibility property is
     * never changed, and setFillAfter keeps the final alpha once the animation ends.
     */
    private void fadeView(View view, long duration, int visibility) {
        AlphaAnimation animation;
        if (visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0f, 1f);
        } else {
            animation = new AlphaAnimation(1f, 0f);
        }

        animation.setDuration(duration);
        animation.setFillAfter(true);

        view.startAnimation(animation);
    }
}
