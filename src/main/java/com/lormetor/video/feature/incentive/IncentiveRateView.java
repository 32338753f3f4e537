/*
 * Full-screen overlay that walks the user through a rate-for-diamonds flow. Step 1 offers diamonds
 * for a store review. Step 2 asks for a screenshot picked from the gallery. An uploading state
 * follows, then step 3 confirms. Which step view is visible is the only flow state, and
 * handleBackPressed reads it. The activity must pass request code 10001 to handleActivityResult.
 * The outcome goes to the callback: onSuccess from step 3 OK, onCancel from a decline or a back
 * press.
 */
package com.lormetor.video.feature.incentive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.utils.AppUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.NetUtils;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;

public class IncentiveRateView extends RelativeLayout implements IncentiveAction {

    /**
     * Bound by ButterKnife. At most one of the three step views is visible at a time, and all are
     * hidden while uploading.
     */
    View step1View;
    TextView diamondView;

    View step2View;

    View step3View;
    private BaseActivity activity;
    private IncentiveActionCallback callback;

    public IncentiveRateView(Context context) {
        super(context);
    }

    public IncentiveRateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * The layout's root must be this class for the cast to hold. The overlay is added to the decor
     * view and matches its parent, so it covers the whole window.
     */
    public static IncentiveRateView create(BaseActivity activity, IncentiveActionCallback callback, IncentiveEvent event) {
        IncentiveRateView view = (IncentiveRateView) LayoutInflater.from(activity)
                .inflate(R.layout.layout_incentive_rate, null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(view, lp);

        view.activity = activity;
        view.callback = callback;
        view.setFocusable(true);

        // diamondView is already bound here, because inflating ran onFinishInflate.
        view.showDiamonds(event);
        return view;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Injection needs the child views, which exist only once inflation has finished.
        ButterKnife.inject(this);
        setOnClickListener(IncentiveRateView::onRootClick);
    }


    // Swallows clicks so they don't reach the views underneath.
    private static void onRootClick(View v) {

    }

    private void showDiamonds(IncentiveEvent event) {
        String text = event.diamonds  + " " + getResources().getString(R.string.diamond_title);
        diamondView.setText(text);
    }

    public void onWriteReviewClick() {
        AppUtils.openInMarket(activity, "com.lormetor.video");
        // The move to step 2 is posted on this view's handler one second after the store listing
        // opens.
        postDelayed(this::goToStep2, 1000);
    }

    final void goToStep2() {
        showStep2();
    }

    public void onRejectWriteReviewClick() {
        // A decline from step 1 passes source 0. Cancelling from step 2 passes 1.
        cancelRate(0);
    }

    public void onStep2BackClick() {
        showStep1();
    }

    public void onStep2CancelClick() {
        cancelRate(1);
    }

    public void onStep2UploadClick() {
        pickImage();
    }

    public void pickImage() {
        // Without a connection, only a toast is shown and no picker opens.
        if (!NetUtils.isConnected(App.getInstance())) {
            ToastUtils.showToast(activity, R.string.global_network_fail);
            return;
        }
        // Request code 10001 must match the case in handleActivityResult.
        Utils.startActivityForResultSafely(activity, new Intent(Intent.ACTION_PICK).setType("image/*"), 10001);
    }

    public void onStep3OkClick() {
        callback.onSuccess();
    }

    // Consumes clicks on the content area.
    public void onContentClick() {
    }

    private void showStep1() {
        step1View.setVisibility(View.VISIBLE);
        step2View.setVisibility(View.GONE);
        step3View.setVisibility(View.GONE);
    }

    private void showStep2() {
        step1View.setVisibility(View.GONE);
        step2View.setVisibility(View.VISIBLE);
        step3View.setVisibility(View.GONE);
    }

    /**
     * Hides all three steps and shows the activity's loading indicator in their place.
     */
    protected void showUploading() {
        step1View.setVisibility(View.GONE);
        step2View.setVisibility(View.GONE);
        step3View.setVisibility(View.GONE);
        activity.showLoading(getResources().getString(R.string.rate_reward_uploading));
    }

    protected void showStep3() {
        // The activity is notified before step 3 becomes visible.
        activity.onInfoChanged();

        step1View.setVisibility(View.GONE);
        step2View.setVisibility(View.GONE);
        step3View.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10001:
                // Only a successful pick with data goes on. If the data carries no URI, a failure
                // toast is shown. A cancelled pick leaves step 2 showing, and code 10001 is still
                // reported as handled.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    if (data.getData() == null) {
                        ToastUtils.showToast(activity, R.string.global_operation_fail);
                    } else {
                        uploadReview();
                    }
                }
                return true;
        }
        return false;
    }

    @Override
    public boolean handleBackPressed() {
        // Back cancels the reward on step 1 or step 2. While uploading or on step 3 it returns
        // false, so the back press is not consumed.
        if (step1View.getVisibility() == VISIBLE) {
            cancelRate(0);
            return true;
        }
        if (step2View.getVisibility() == VISIBLE) {
            cancelRate(1);
            return true;
        }
        return false;
    }

    @Override
    public void dismiss() {
        // Hides the view and then detaches it. The exception is swallowed, for example when the
        // view has no parent.
        setVisibility(GONE);
        try {
            ((ViewGroup)getParent()).removeView(this);
        } catch (Exception e) {
        }
    }

    private void uploadReview() {
        // Shows the uploading state and moves to step 3 after 4000 ms on this view's handler.
        showUploading();
        postDelayed(this::goToStep3, 4000);
    }

    final void goToStep3() {
        showStep3();
    }

    public void cancelRate(int source) {
        // Logs and reports cancellation. The overlay is removed only through dismiss.
        MyLog.error("cancel rate reward!");
        callback.onCancel();

    }
}
