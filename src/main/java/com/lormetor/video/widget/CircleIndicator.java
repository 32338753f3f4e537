/*
 * Draws one dot per page of an attached ViewPager and animates the selection between the dots.
 * attachViewPager stores the pager and loop settings, builds the dots and registers the page
 * listener. Each selected page then gets the selected background and the in-animation on its dot,
 * while the previous dot gets the out-animation. With an infinite loop, positions are folded into
 * loopItemCount dots. The DataSetObserver is only handed out by getDataSetObserver for the caller
 * to register, and it rebuilds the dots when their count changes.
 */
package com.lormetor.video.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.lormetor.video.R;
import com.lormetor.video.utils.MyLog;

public class CircleIndicator extends LinearLayout {

    private ViewPager viewPager;

    /**
     * -1 means the attribute was not set; initDefualt then uses 6 dp for the margin and 8 dp for
     * the width and height.
     */
    private int indicatorMargin = -1;
    private int indicatorWidth = -1;
    private int indicatorHeight = -1;

    private int animInResId = R.animator.circle_indicator_anim_in;
    /**
     * 0 means there is no out-animator resource, so the in-animator is played in reverse instead.
     */
    private int animOutResId = 0;

    private int selectedBackgroundRes = R.drawable.white_radius;
    private int unselectedBackgroundRes = R.drawable.white_radius;

    private Animator animIn;
    /**
     * These instant copies have zero duration and put the dots straight into their final look when
     * the row is rebuilt.
     */
    private Animator animInInstant;
    private Animator animOut;
    private Animator animOutInstant;

    /**
     * Index of the dot shown as selected, or -1 when none is.
     */
    private int lastPosition = -1;
    /**
     * A one-shot flag: when it is set, the next data change is skipped and the flag is cleared.
     */
    private boolean ignoreUpdate = false;
    private boolean infiniteLoop;
    private int loopItemCount;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            MyLog.debug("position:" + position);
            if (infiniteLoop && loopItemCount > 0) {
                // With loopItemCount 5, pager position 12 maps to dot 2.
                position = position % loopItemCount;
            }

            if (null == viewPager.getAdapter() || viewPager.getAdapter().getCount() <= 0) {
                return;
            }

            // Running animations are ended, which jumps their current targets to the end values,
            // before they are retargeted to other dots.
            if (animOut.isRunning()) {
                animOut.end();
                animOut.cancel();
            }

            if (animIn.isRunning()) {
                animIn.end();
                animIn.cancel();
            }

            if (lastPosition >= 0) {
                View last = getChildAt(lastPosition);
                if (null != last) {
                    last.setBackgroundResource(unselectedBackgroundRes);
                    animOut.setTarget(last);
                    animOut.start();
                }
            }

            View current = getChildAt(position);
            if (null != current) {
                current.setBackgroundResource(selectedBackgroundRes);
                animIn.setTarget(current);
                animIn.start();
            }

            // Remembered so that the next selection can deselect this dot.
            lastPosition = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            if (viewPager == null) {
                return;
            }

            if (ignoreUpdate) {
                ignoreUpdate = false;
                return;
            }

            // The dots are rebuilt only when their count differs. The stored selection is taken
            // from the pager's current item if the old one still fits the new count, and cleared
            // otherwise; lastPosition 4 with a new count of 3 becomes -1.
            int newCount = viewPager.getAdapter().getCount();
            if (infiniteLoop && loopItemCount > 0) {
                newCount = loopItemCount;
            }
            int currentCount = getChildCount();
            MyLog.debug("newCount:" + newCount + ";currentCount:" + currentCount + ";mLastPosition:" + lastPosition);
            if (newCount == currentCount) {// No change
                return;
            } else if (lastPosition < newCount) {
                lastPosition = viewPager.getCurrentItem();
                if (infiniteLoop && loopItemCount > 0) {
                    lastPosition = lastPosition % loopItemCount;
                }
            } else {
                lastPosition = -1;
            }

            createIndicators();
        }
    };

    public CircleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        readAttrs(context, attrs);
        initDefualt(context);
    }

    private void readAttrs(Context context, AttributeSet attrs) {
        if (null != attrs) {
            // Attribute indices 0 to 8 follow R.styleable.CircleIndicator. The unselected
            // background defaults to the selected one, the orientation is vertical only when the
            // attribute is VERTICAL, and the gravity defaults to centre.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleIndicator);
            indicatorWidth = ta.getDimensionPixelSize(0, -1);
            indicatorHeight = ta.getDimensionPixelSize(1, -1);
            indicatorMargin = ta.getDimensionPixelSize(2, -1);
            animInResId = ta.getResourceId(3, R.animator.circle_indicator_anim_in);

            animOutResId = ta.getResourceId(4, 0);
            selectedBackgroundRes = ta.getResourceId(5, R.drawable.white_radius);
            unselectedBackgroundRes = ta.getResourceId(6, selectedBackgroundRes);

            int orientation = ta.getInt(7, -1);
            setOrientation(orientation == VERTICAL ? VERTICAL : HORIZONTAL);

            int gravity = ta.getInt(8, -1);
            setGravity(gravity >= 0 ? gravity : Gravity.CENTER);

            ta.recycle();
        }
    }

    private void initDefualt(Context context) {
        // At density 2.0, 8 dp gives 8*2+0.5 = 16.5, which is truncated to 16 px.
        indicatorWidth = (indicatorWidth < 0) ? dpToPx(8) : indicatorWidth;
        indicatorHeight = (indicatorHeight < 0) ? dpToPx(8) : indicatorHeight;
        indicatorMargin = (indicatorMargin < 0) ? dpToPx(6) : indicatorMargin;

        animInResId = (animInResId == 0) ? R.animator.circle_indicator_anim_in : animInResId;

        animIn = createInAnimator(context);
        animInInstant = createInAnimator(context);
        animInInstant.setDuration(0);

        animOut = createOutAnimator(context);
        animOutInstant = createOutAnimator(context);
        animOutInstant.setDuration(0);

        // A zero id falls back to white_radius for the selected dot and to the selected background
        // for the others.
        selectedBackgroundRes = selectedBackgroundRes == 0 ? R.drawable.white_radius : selectedBackgroundRes;
        unselectedBackgroundRes = unselectedBackgroundRes == 0 ? selectedBackgroundRes : unselectedBackgroundRes;
    }

    private Animator createInAnimator(Context context) {
        return AnimatorInflater.loadAnimator(context, animInResId);
    }

    private Animator createOutAnimator(Context context) {
        // Without an out resource, the in-animator is loaded again with ReverseInterpolator so
        // that it plays from end to start.
        if (animOutResId == 0) {
            Animator outAnimator = AnimatorInflater.loadAnimator(context, animInResId);
            outAnimator.setInterpolator(new ReverseInterpolator());
            return outAnimator;
        } else {
            return AnimatorInflater.loadAnimator(context, animOutResId);
        }
    }

    public void setViewPager(ViewPager viewPager) {
        attachViewPager(viewPager, false, 0);
    }

    public void attachViewPager(ViewPager viewPager, boolean infiniteLoop, int loopItemCount) {
        this.viewPager = viewPager;
        this.infiniteLoop = infiniteLoop;
        this.loopItemCount = loopItemCount;

        // The fields are stored even when the pager or its adapter is null, but no dots are built
        // then.
        if (null == this.viewPager || null == this.viewPager.getAdapter()) {
            return;
        }

        lastPosition = -1;
        createIndicators();

        // Removing before adding keeps repeated attaches from registering the listener twice.
        this.viewPager.removeOnPageChangeListener(pageChangeListener);
        this.viewPager.addOnPageChangeListener(pageChangeListener);

        // Because lastPosition was reset to -1, this call only animates the current page's dot in.
        pageChangeListener.onPageSelected(this.viewPager.getCurrentItem());
    }

    public DataSetObserver getDataSetObserver() {
        return dataSetObserver;
    }

    /**
     * Registers a page change listener on the attached view pager.
     */
    @Deprecated
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        if (viewPager == null) {
            throw new NullPointerException("can not find Viewpager , setViewPager first");
        }
        viewPager.removeOnPageChangeListener(onPageChangeListener);
        viewPager.addOnPageChangeListener(onPageChangeListener);
    }

    private void createIndicators() {
        // Clears every dot first; with a count of zero the row stays empty.
        removeAllViews();
        int count = viewPager.getAdapter().getCount();
        if (infiniteLoop && loopItemCount > 0) {
            count = loopItemCount;
        }
        if (count <= 0) {
            return;
        }
        int currentItem = viewPager.getCurrentItem();
        if (infiniteLoop && loopItemCount > 0) {
            currentItem = currentItem % loopItemCount;
        }

        // The same instant animator is retargeted for each dot, and addIndicator ends a run still
        // in progress so the earlier dot keeps its end values.
        for (int i = 0; i < count; i++) {
            if (currentItem == i) {
                addIndicator(selectedBackgroundRes, animInInstant);
            } else {
                addIndicator(unselectedBackgroundRes, animOutInstant);
            }
        }
    }

    private void addIndicator(int backgroundDrawableId, Animator animator) {
        if (animator.isRunning()) {
            animator.end();
            animator.cancel();
        }

        View Indicator = new View(getContext());
        Indicator.setBackgroundResource(backgroundDrawableId);
        // addView with a width and height supplies LinearLayout params; the margin goes on the
        // left and right sides whatever the orientation.
        addView(Indicator, indicatorWidth, indicatorHeight);
        LayoutParams lp = (LayoutParams) Indicator.getLayoutParams();
        lp.leftMargin = indicatorMargin;
        lp.rightMargin = indicatorMargin;
        Indicator.setLayoutParams(lp);
        animator.setTarget(Indicator);
        animator.start();
    }

    /**
     * 设置是否忽略OnChange数据集改变回调
     */
    public void setIgnoreUpdateData(boolean ignoreUpdateData) {
        this.ignoreUpdate = ignoreUpdateData;
    }

    public int dpToPx(final float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel.
        return (int) (dpValue * scale + 0.5f);
    }

    private class ReverseInterpolator implements Interpolator {

        @Override
        public float getInterpolation(float value) {
            // Maps progress 0 to 1 and 1 to 0, for example 0.25 to 0.75, so the animation runs
            // backwards.
            return Math.abs(1.0f - value);
        }
    }
}
