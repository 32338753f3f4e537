/*
 * Shows a short message in a full-width, 100 dp tall window-manager overlay while the app is in
 * the foreground. show inflates and attaches the view. onAttachedToWindow records it in a static
 * weak reference that later show and hide2 calls consult, and onDetachedFromWindow clears it.
 * After the text slides in, a main-thread handler waits 3000 ms, fades the view out over 200 ms,
 * then removes it; hide2 skips the fade.
 */
package com.lormetor.video.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.core.RuntimeValue;
import com.lormetor.video.facetime.component.DialIncomingTip;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.utils.WindowManagerUtils;

import java.lang.ref.WeakReference;

/**
 * 应用在前台时，放到windowManager的浮动窗中显示的tip
 */
public class FloatTip extends RelativeLayout {

    /**
     * 当前显示中的tip
     */
    private static WeakReference<FloatTip> showingTip;

    /**
     * Package-visible so FloatTip$$ViewInjector can assign it when ButterKnife.inject runs in
     * onFinishInflate.
     */
    TextView tipMsg;

    private Handler handler = new Handler(Looper.getMainLooper());
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing its own pending posts first stops a duplicate from starting a second fade.
            handler.removeCallbacks(this);
            doHide(true);
        }
    };

    private static final String logTag = "Meshing.mesh_facetime";

    public FloatTip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static FloatTip show(String msg) {
        FloatTip tip = null;
        MyLog.verbose(logTag, "FloatTipAction 显示tip()");
        // An already showing tip is returned as is; its text is not replaced by msg.
        if (FloatTip.isShowing()) {
            tip = getShowingTip();

        } else {
            // In the background, or while the incoming-call tip is visible, nothing is shown and
            // null is returned.
            if (RuntimeValue.hasResumedActivity()) {  // 应用在前台，显示浮动窗
                if (DialIncomingTip.isTipShowing()) {
                    MyLog.verbose(logTag, "FloatTipAction, 来电接听正在显示， skip");
                    return null;
                }
                // Inflated with no parent, so the root's layout params are ignored and the window
                // params below set the size.
                tip = (FloatTip) LayoutInflater.from(App.getInstance()).inflate(R.layout.layout_floating_tip, null, false);
                App myApp = App.getInstance();
                WindowManager.LayoutParams layoutParams = WindowManagerUtils.createDefaultLayoutParams(myApp);
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.height = Utils.dpToPx(100f);
                WindowManagerUtils.addViewToWindow(myApp, tip, layoutParams);
                tip.doShow2(msg);


            }
        }
        return tip;
    }

    private static FloatTip getShowingTip() {
        return showingTip == null ? null : showingTip.get();
    }

    private static boolean isShowing() {
        return getShowingTip() != null;
    }

    private void doShow2(String tipMsg1) {
        MyLog.verbose(logTag, "FloatTipAction doShow()");

        // Resetting alpha to 1 makes a previously faded view visible again.
        this.setAlpha(1f);
        tipMsg.setText(tipMsg1);

        // The text starts 60 dp above its place and slides down over 250 ms with an overshoot; the
        // hide timer starts only when this animation ends.
        tipMsg.setTranslationY(-Utils.dpToPx(60f));
        tipMsg.animate().translationY(0).setDuration(250).setInterpolator(new OvershootInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        scheduleHide();
                    }
                });
    }

    public static void hide2() {
        MyLog.verbose(logTag, "FloatTipAction hide().");
        FloatTip shown = getShowingTip();
        if (shown != null)
            shown.doHide(false);
    }

    private void scheduleHide() {
        handler.removeCallbacks(hideRunnable);
        // Cancelling first makes repeated calls restart the 3000 ms countdown rather than queue
        // several hides.
        handler.postDelayed(hideRunnable, 3000);
    }

    private void doHide(boolean withAnim) {
        if (withAnim) {
            this.animate().alpha(0)
                    .setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    doHide(false);
                }
            });
        } else {
            // Removal is posted, so it runs after the current animation callback or caller
            // returns.
            this.post(new Runnable() {
                @Override
                public void run() {
                    removeFromWindow();
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    final void removeFromWindow() {
        WindowManagerUtils.removeViewFromWindow(App.getInstance(), this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    @Override
    protected void onAttachedToWindow() {
        MyLog.verbose(logTag, "FloatTipAction onAttachedToWindow");
        super.onAttachedToWindow();
        // Set on attach rather than in show, so the reference matches what is actually in the
        // window.
        showingTip = new WeakReference<>(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        MyLog.verbose(logTag, "FloatTipAction onDetachedFromWindow");
        super.onDetachedFromWindow();
        clearShowingTip();
    }

    private static void clearShowingTip() {
        if (showingTip != null) {
            // Clearing on detach makes the next show() create a new tip.
            showingTip.clear();
            showingTip = null;
        }
    }
}
