/*
 * Runs a two-card swipe deck for stranger matching: a front and a back MatchVideoCard are stacked
 * centred in this view, with a Lottie swipe hint on top. Host state changes drive the deck.
 * Entering loading reloads cards through cardLoader and parks the deck above the screen, and
 * matching after loading drops it in with springs. Drags past the slop move and tilt the front
 * card, grow the back card and scrub the hint. On release a short drag springs back, while a long
 * one flies the front card out, swaps the two cards and binds the next user to the new back card.
 * downX/downY and deltaX/deltaY are shared by the touch handlers, the springs and the fly-out
 * animator.
 */
package com.lormetor.video.facetime.match;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.lormetor.video.core.Env;
import com.lormetor.video.facetime.FaceTimeComponent;
import com.lormetor.video.facetime.FaceTimeState;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.utils.MathUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

public class SwipeSwitcher extends FaceTimeComponent {
    /**
     * Platform touch slop in pixels; a move must exceed it on either axis before the gesture is
     * taken from the children.
     */
    private int touchSlop;
    /**
     * Horizontal release distance, in pixels, that separates a spring-back from a swipe; only x is
     * compared, so a purely vertical drag never changes cards.
     */
    private int swipeThreshold = Utils.dpToPx(80.0F);

    /**
     * Pointer position at ACTION_DOWN, recorded in onInterceptTouchEvent; startSwipe overwrites it
     * with the screen centre.
     */
    private float downX, downY;
    /**
     * Current offset of the front card from rest, written by touch moves, both springs and the
     * fly-out animator, then rendered by updateDragState.
     */
    private float deltaX, deltaY;
    /**
     * Last back-card scale computed by updateDragState, kept within 0.5 to 1.
     */
    private float progress;

    /**
     * swapCards exchanges these two references, so the fields always name the card currently in
     * each role, not a fixed view.
     */
    private MatchVideoCard backCard, frontCard;
    private CardEmptyView emptyView;

    private LoadCardLogic cardLoader;

    private LottieAnimationView swipeHint;

    public SwipeSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.cardLoader = new LoadCardLogic(this);
        this.backCard = MatchVideoCard.create(context, this);
        this.frontCard = MatchVideoCard.create(context, this);
        this.swipeHint = new LottieAnimationView(getContext());
        swipeHint.setAnimation("swipe.json", LottieAnimationView.CacheStrategy.Strong);
        swipeHint.loop(false);

        // setupCards(true) attaches the children; resetPosition then parks the whole switcher one
        // screen height up with a tilt, so it stays off screen until showAfterLoaded.
        this.setupCards(true);
        resetPosition();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cardLoader.release();
    }

    @Override
    public void onStateChanged(FaceTimeState current, FaceTimeState previous) {
        switch (current) {
            case STRANGER_LOADING:
                // Cards are reloaded only on the transition into loading, so repeated loading
                // notifications don't reload, but the position is reset every time.
                if (previous != FaceTimeState.STRANGER_LOADING) {
                    this.reloadCards();
                }
                resetPosition();
                break;
            case STRANGER_MATCHING:
                // The drop-in runs only when matching directly follows loading.
                if (previous == FaceTimeState.STRANGER_LOADING) {
                    showAfterLoaded();
                }
                break;
            default:
                // Any other state silences the front card's audio.
                frontCard.muteVoice();
                break;
        }
    }

    public void setEmptyView(CardEmptyView emptyView) {
        this.emptyView = emptyView;
    }

    //region 加载卡片到视图
    public void reloadCards() {
        this.cardLoader.loadCards(true);
    }

    public void onCardsLoaded() {
        MyLog.verbose("Meshing.swipe", "第一次加载卡片成功");

        // The card count decides how many times nextUser is called; a null bind marks a slot
        // empty, which isNoCards and updateEmptyView read.
        if (cardLoader.cardCount() == 0) {
            frontCard.bind(null);
            backCard.bind(null);
        } else if (cardLoader.cardCount() == 1) { //仅有一张
            frontCard.bind(cardLoader.nextUser());
            backCard.bind(null);
        } else {
            // With two or more users, the front card takes the first user returned and the back
            // card the second.
            frontCard.bind(cardLoader.nextUser());
            backCard.bind(cardLoader.nextUser());
        }
        updateEmptyView();
        getHost().enableMatching();
        // With no cards the state goes to matching at once, and showAfterLoaded then returns
        // early, so the deck stays hidden. Otherwise matching starts after 1800 ms, which triggers
        // the drop-in through onStateChanged.
        if (isNoCards()) {
            getHost().setState(FaceTimeState.STRANGER_MATCHING);
        } else {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    startMatching();
                }
            }, 1800);
        }
    }

    final void startMatching() {
        getHost().setState(FaceTimeState.STRANGER_MATCHING);
    }
    //endregion

    //region 上下飞出入场动画
    private void resetPosition() {
        setTranslationY(-Env.heightPixels);
        setRotation(30f);
    }

    private void showAfterLoaded() {
        MyLog.verbose("Meshing.swipe", "showAfterLoaded");
        if (isNoCards()) {
            MyLog.verbose("Meshing.swipe", "showAfterLoaded, 目前无数据，不掉下来");
            return;
        }

        // Both springs use tension 90 and friction 5: translation goes from one screen height
        // above to 0, and rotation goes from -30 to 0 degrees.
        Spring translationSpring = SpringSystem.create().createSpring();
        translationSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(90, 5));
        translationSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                setTranslationY((float) spring.getCurrentValue());
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
            }
        });
        translationSpring.setCurrentValue(-Env.heightPixels);
        translationSpring.setEndValue(0);

        Spring rotationSpring = SpringSystem.create().createSpring();
        rotationSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(90, 5));
        rotationSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                setRotation((float) spring.getCurrentValue());
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
                // Only the rotation spring's end resets card transforms and shows SwipeGuide over
                // the parent; the cast requires the parent to be a ViewGroup.
                setupCards(false);
                SwipeGuide.show(getContext(), (ViewGroup) SwipeSwitcher.this.getParent());
            }
        });
        rotationSpring.setCurrentValue(-30);
        rotationSpring.setEndValue(0);
    }
    //endregion

    //region 卡片初始化
    private void setupCards(boolean init) {
        //  初始化后面的卡片
        backCard.setIsFront(false);
        // The back card starts at half scale; updateDragState grows it toward 1 as the front card
        // is dragged away.
        backCard.setCardScale(0.5f);
        backCard.setTranslationX(0);
        backCard.setTranslationY(0);
        backCard.setRotation(0);

        //  初始化前面的卡片
        frontCard.setIsFront(true);
        frontCard.setCardScale(1);
        frontCard.setTranslationX(0);
        frontCard.setTranslationY(0);
        frontCard.setRotation(0);

        // The hint stays invisible until a drag gives it alpha.
        swipeHint.setTranslationY(0);
        swipeHint.setAlpha(0f);

        // Only on init are the children detached and re-attached in the order back, front, hint,
        // so the front card draws over the back card and the hint draws over both. After swapCards
        // this re-attach puts the new front view on top.
        if (init) {
            detachAllViewsFromParent();
            attachViewToParent(backCard, -1, getMatchParentParams());
            attachViewToParent(frontCard, -1, getMatchParentParams());
            attachViewToParent(swipeHint, -1, getWarpContentParams());
        }

        requestLayout();
    }

    private RelativeLayout.LayoutParams getWarpContentParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    private RelativeLayout.LayoutParams getMatchParentParams() {
        return new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT
        );
    }
    //endregion

    //region 绘制
    @Override protected void onMeasure(int wms, int hms) {
        super.onMeasure(wms, hms);
        // The hint is measured as an exact 150 dp square whatever the parent's specs; the cards
        // keep the size super measured.
        int size = Utils.dpToPx(150);
        int widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        swipeHint.measure(widthMeasureSpec, widthMeasureSpec);

        // The pivot sits at the horizontal centre, 90% down, so the switcher's rotation swings
        // about a point near its bottom.
        setPivotX(getMeasuredWidth() / 2);
        setPivotY(getMeasuredHeight() * 0.9f);
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        layoutCentered(backCard);
        layoutCentered(frontCard);
        layoutCentered(swipeHint);
    }

    private void layoutCentered(View card) {
        // Centres a child using its measured size; e.g. a 450 px child in a 1080 px-wide switcher
        // gets left 315 and right 765.
        int l = (getMeasuredWidth() - card.getMeasuredWidth()) / 2;
        int t = (getMeasuredHeight() - card.getMeasuredHeight()) / 2;
        card.layout(l, t,
            (getMeasuredWidth() + card.getMeasuredWidth()) / 2,
            (getMeasuredHeight() + card.getMeasuredHeight()) / 2);
    }

    /**
     * 滑卡手势拦截
     * down 记录起点，不拦截
     * move 超过 touchSlop 时拦截
     */
    @Override public boolean onInterceptTouchEvent(MotionEvent event) {
        // With both slots empty, touches fall through to default handling.
        if (isNoCards()) {
            return super.onInterceptTouchEvent(event);
        }

        final float x = event.getX();
        final float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                // The start point is only recorded, not intercepted, so children still receive
                // taps.
                return false;
            case MotionEvent.ACTION_MOVE:
                // Once intercepted, the rest of the gesture goes to onTouchEvent, which measures
                // deltas from the recorded down point.
                return isBeyondSlop(x, y);
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        if (isNoCards()) {
            return super.onTouchEvent(event);
        }

        final float x = event.getX();
        final float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                deltaX = x - downX;
                deltaY = y - downY;
                updateDragState();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only horizontal distance at release counts, and CANCEL is treated like UP. E.g.
                // at density 3 the threshold is 240 px, so a release 200 px right springs back and
                // one 300 px right swipes right.
                if (Math.abs(x - downX) < swipeThreshold) {
                    springBack();
                } else {
                    swipeToNext(x, y);
                }
                break;
        }

        // Every event is consumed while any card holds a user.
        return true;
    }

    private boolean isBeyondSlop(float x, float y) {
        return Math.abs(x - downX) > touchSlop ||
            Math.abs(y - downY) > touchSlop;
    }

    private void updateDragState() {
        frontCard.setTranslationX(deltaX);
        frontCard.setTranslationY(deltaY);

        final int w = Env.widthPixels;
        final int h = Env.heightPixels;

        //  progress(0.5~1): by deltaX/w, deltaY/h max=0.4
        float dragProgress = Math.max(
            MathUtils.interpolate(0, 0.5f, w * 0.4f, 1, Math.abs(deltaX)),
            MathUtils.interpolate(0, 0.5f, h * 0.4f, 1, Math.abs(deltaY)));
        // Progress maps an offset of 0 to 0.5 and an offset of 40% of the screen size to 1, taking
        // the larger of the two axes; the clamp keeps it within 0.5 to 1 beyond that.
        progress = MathUtils.clamp(dragProgress, 0.5f, 1f);
        backCard.setCardScale(progress);
        //  rotation
        float rotationDegree = MathUtils.clamp(
            MathUtils.interpolate( -0.4f * w, -30, 0.4f * w, 30, deltaX),
            -30, 30);
        // Tilt follows the horizontal offset, reaching plus or minus 30 degrees at 0.4 of the
        // width and clamped there.
        frontCard.setRotation(rotationDegree);

        //  progressStage1(0~1): by deltaX/w, max=0.08
        float dragProgressStage1 = MathUtils.clamp(
                MathUtils.interpolate(0, 0, 0.08f * w, 1, Math.abs(deltaX)), 0, 1);
        // The hint reaches full opacity within the first 8% of the width; e.g. about 86 px on a
        // 1080 px screen.
        swipeHint.setAlpha(dragProgressStage1);

        //  提示动画纵向位移: by deltaX
        float translationYDp = 0;
        // A right drag lifts the hint and a left drag lowers it, from 29 dp up to 190 dp at 0.4 of
        // the width; a zero offset leaves it at 0.
        if (deltaX > 0) {
            translationYDp = MathUtils.interpolate(0, -Utils.dpToPx(29), 0.4f * w, -Utils.dpToPx(190), deltaX);
        } else if (deltaX < 0) {
            translationYDp = MathUtils.interpolate(0, Utils.dpToPx(29), 0.4f * w, Utils.dpToPx(190), -deltaX);
        }
        swipeHint.setTranslationY(translationYDp);
        //  progressStage2(0~1): by deltaX from -0.3w to 0.3w
        float dragProgressStage2 = MathUtils.clamp(
                MathUtils.interpolate(-0.3f * w, 0, 0.3f * w, 1, deltaX), 0, 1);
        // The animation frame is scrubbed from -0.3w (start) to 0.3w (end), so rest sits halfway
        // and left and right drags play opposite halves.
        swipeHint.setProgress(dragProgressStage2);
    }

    private void springBack() {
        MyLog.verbose("Meshing.swipe", "未滑动足够距离，抬手后卡片归位");

        // deltaX and deltaY return to 0 on separate springs, each redrawing through
        // updateDragState so scale, tilt and hint follow; the horizontal spring is softer (60, 8).
        Spring horizontalSpring = SpringSystem.create().createSpring();
        horizontalSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(60, 8));
        horizontalSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                deltaX = (float) spring.getCurrentValue();
                updateDragState();
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
                // Only the horizontal spring's end resets the cards, which snaps any vertical
                // offset still in motion.
                setupCards(false);
            }
        });
        horizontalSpring.setCurrentValue(deltaX);
        horizontalSpring.setEndValue(0);

        Spring verticalSpring = SpringSystem.create().createSpring();
        verticalSpring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(90, 5));
        verticalSpring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                deltaY = (float) spring.getCurrentValue();
                updateDragState();
            }

            @Override
            public void onSpringEndStateChange(Spring spring) {
            }

        });
        verticalSpring.setCurrentValue(deltaY);
        verticalSpring.setEndValue(0);
    }

    private void swipeToNext(float x, float y) {
        MyLog.verbose("Meshing.swipe", "滑动足够距离，切换下一张卡片");

        final float startTranslationY = y - downY;
        final float startTranslationX = x - downX;
        // Direction comes from the sign of the release offset; an offset of exactly zero counts as
        // left.
        final boolean swipeRight = startTranslationX > 0;

        // Animates deltaX from the release point to a full screen width in the swipe direction,
        // accelerating over 300 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(
                startTranslationX,
                swipeRight ? Env.widthPixels : -Env.widthPixels
        );
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onSwipeAnimationUpdate(startTranslationY, startTranslationX, animation);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The outgoing card gets updateVolume on a right swipe and updateTransform on a
                // left one, before the swap.
                if (swipeRight) {
                    frontCard.updateVolume();
                } else {
                    frontCard.updateTransform();
                }
                // After the swap the outgoing card becomes the back card; setupCards(true) resets
                // it and re-attaches it beneath the new front.
                swapCards();
                setupCards(true);
                //region 为下一张卡片服务
                if (getCurrentUser() != null) {
                    User bindUser = cardLoader.nextUser();
                    backCard.bind(bindUser);
                } else {
                    backCard.bind(null);
                }
                updateEmptyView();
                //endregion
            }
        });
        animator.setInterpolator(new AccelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }

    private void onSwipeAnimationUpdate(float startTranslationY, float startTranslationX, ValueAnimator animation) {
        this.deltaX = (float) animation.getAnimatedValue();
        // deltaY keeps the release slope; e.g. a release at offset (300, -100) gives deltaY -300
        // when deltaX reaches 900.
        this.deltaY = deltaX * startTranslationY / startTranslationX;
        updateDragState();
    }

    public void startSwipe(boolean swipeLeft) {
        // Simulates a swipe from the screen centre, offset by touchSlop in the chosen direction,
        // so swipeToNext derives the matching direction and a nonzero slope base.
        downX = Env.widthPixels / 2;
        downY = Env.heightPixels / 2;
        swipeToNext(swipeLeft ? downX - touchSlop : downX + touchSlop, downY);
    }

    public void swapCards() {
        // Only the references are exchanged; drawing order is fixed later by setupCards(true).
        MatchVideoCard tmp = backCard;
        backCard = frontCard;
        frontCard = tmp;
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            // The empty view shows only when both cards are unbound.
            if (isNoCards()) {
                emptyView.show();
            } else {
                emptyView.hide();
            }
        }
    }

    /**
     * 前面卡片上的用户
     */
    public User getCurrentUser() {
        // Null when the front slot is empty.
        return frontCard.getUserInfo();
    }

    public boolean isNoCards() {
        // True only when both slots were bound to null.
        return frontCard.getUserInfo() == null && backCard.getUserInfo() == null;
    }
    //endregion

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are passed straight to cardLoader, whose return value is reported
        // unchanged.
        return cardLoader.handleActivityResult(requestCode, resultCode, data);
    }
}
