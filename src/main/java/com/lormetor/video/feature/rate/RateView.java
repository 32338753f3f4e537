/*
 * An overlay that asks the user to rate the app and hides itself after a like, a dislike, an
 * outside tap or an external dismissActive call. Each path notifies the optional callback first
 * and then hides. Hiding clears the static weak reference to the active view, cancels posted work
 * and removes the view from its parent, with a fade-out only for the outside tap. A like also
 * stores a preference flag and opens the market page.
 */
package com.lormetor.video.feature.rate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lormetor.video.core.Env;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.utils.AppUtils;
import com.lormetor.video.utils.Utils;

import java.lang.ref.WeakReference;

public class RateView extends RelativeLayout {
    private static final String TAG = "Meshing." + RateView.class.getSimpleName();

    View mContent;

    private OnRateViewCallback callback;

    private Handler handler = new Handler();

    /**
     * Weak so the static holder does not keep a removed view and its context alive; dismissActive
     * reads it.
     */
    private static WeakReference<RateView> instance;

    public RateView(Context context) {
        this(context, null);
    }

    public RateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.inject(this);
    }

    //click outside
    public void onOutSideClick() {
        if (callback != null) {
            callback.onDismiss(this);
        }
        hide();
    }

    public void hide() {
        hideView(true);
    }

    public void hideView(boolean animated) {
        // Cleared first, so dismissActive returns false once hiding has begun.
        if (instance != null) {
            instance.clear();
            instance = null;
        }
        // Cancels work posted earlier on this view's handler, such as a removal queued by a
        // previous hide.
        handler.removeCallbacksAndMessages(null);
        if (animated) {
            final ViewPropertyAnimator anim = animate().alpha(0);
            // withEndAction needs API 16 (Jelly Bean); older versions fall back to an animator
            // listener with the same end action.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                anim.withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        removeFromParent();
                    }
                });
            } else {
                anim.setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        removeFromParent();
                    }
                });
            }
        } else {
            removeFromParent();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Posted removals are cancelled once the view leaves the window.
        handler.removeCallbacksAndMessages(null);
    }

    private void removeFromParent() {
        // The view is hidden at once, while detaching it from its parent is posted to run on a
        // later turn of the handler's message loop.
        setVisibility(View.GONE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                Utils.removeViewSafely(RateView.this);
            }
        });
    }

    public void onNotLike() {
        if (callback != null) {
            callback.onNotLike(this);
        }
        hideView(false);
    }

    public void onLike() {
        if (callback != null) {
            callback.onLike(this);
        }
        Prefs.putBoolean("rate_like_clicked", true);
        hideView(false);
        AppUtils.openInMarket(getContext(), "com.lormetor.video");
    }

    /**
     * Returns true only when a live active view was found and hidden without an exception. The
     * callback receives onAutoDismiss before the view goes away, and any throwable makes the
     * method return false.
     */
    public static boolean dismissActive() {
        if (instance != null && instance.get() != null) {
            try {
                RateView rateView = instance.get();
                OnRateViewCallback callback = rateView.getOnRateViewCallback();
                if (callback != null) {
                    callback.onAutoDismiss(rateView);
                }
                instance.get().hideView(false);
                return true;
            } catch (Throwable e) {
            }
        }
        return false;
    }

    public static void show(Activity activity, OnRateViewCallback callback) {
        // 当前不显示评分视图
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // On screens of 420 dpi or more, the content is scaled to 110% around its centre. The
        // pivots use the sizes just measured by super.onMeasure, so that call must come first.
        if (Env.densityDpi >= 420) {
            //420dpi及以上，放大内容
            mContent.setPivotX(mContent.getMeasuredWidth() / 2);
            mContent.setPivotY(mContent.getMeasuredHeight() / 2);
            mContent.setScaleX(1.1f);
            mContent.setScaleY(1.1f);
        }
    }

    public OnRateViewCallback getOnRateViewCallback() {
        return callback;
    }

    /**
     * 当用户点击评分的时候回调
     */
    public interface OnRateViewCallback {
        void onLike(RateView rateView);

        void onNotLike(RateView rateView);

        void onDismiss(RateView rateView);

        void onAutoDismiss(RateView rateView);
    }
}
