/*
 * Binds IncentiveRateView's step views, its diamond label and its click handlers to views in its
 * layout, and is reached through ButterKnife.inject in onFinishInflate. Each lookup uses
 * findRequiredView, so a missing id fails at inject time, and the quoted description names the
 * field or method in that failure. reset nulls the four view fields.
 */
package com.lormetor.video.feature.incentive;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class IncentiveRateView$$ViewInjector {
    /**
     * source is the view whose children are searched. Here it is the IncentiveRateView itself.
     */
    public static void inject(ButterKnife.Finder finder, final IncentiveRateView target, Object source) {
        target.step1View = finder.findRequiredView(source, R.id.rate_reward_step_1, "field 'step1View'");
        // Only the diamond label needs a cast. The step views are used only for their visibility.
        target.diamondView = (TextView) finder.findRequiredView(source, R.id.incentive_dialog_diamonds, "field 'diamondView'");
        target.step2View = finder.findRequiredView(source, R.id.rate_reward_step_2, "field 'step2View'");
        target.step3View = finder.findRequiredView(source, R.id.rate_reward_step_3, "field 'step3View'");
        finder.findRequiredView(source, R.id.rate_reward_write_review, "method 'onWriteReviewClick'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.onWriteReviewClick();
                    }
                });
        // The decline button cancels the reward from step 1.
        finder.findRequiredView(source, R.id.rate_reward_nowrite_review, "method 'onRejectWriteReviewClick'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.onRejectWriteReviewClick();
                    }
                });
        finder.findRequiredView(source, R.id.back_view, "method 'onStep2BackClick'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.onStep2BackClick();
                    }
                });
        // The step 2 OK button calls pickImage directly, the same entry point the image area
        // reaches through onStep2UploadClick.
        finder.findRequiredView(source, R.id.rate_reward_step2_ok, "method 'onStep2OkClick'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.pickImage();
                    }
                });
        finder.findRequiredView(source, R.id.rate_reward_step2_cancel, "method 'onStep2CancelClick'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.onStep2CancelClick();
                    }
                });
        finder.findRequiredView(source, R.id.rate_reward_step2_img, "method 'onStep2UploadClick'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.onStep2UploadClick();
                    }
                });
        finder.findRequiredView(source, R.id.rate_reward_step_3_ok, "method 'onStep3OkClick'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.onStep3OkClick();
                    }
                });
        // The content area gets an empty handler, so its clicks are consumed here and do not reach
        // the overlay root.
        finder.findRequiredView(source, R.id.layout_content, "method 'onContentClick'").setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        target.onContentClick();
                    }
                });
    }

    /**
     * Only the view fields are cleared. Listeners already set on the views stay attached.
     */
    public static void reset(IncentiveRateView target) {
        target.step1View = null;
        target.diamondView = null;
        target.step2View = null;
        target.step3View = null;
    }
}
