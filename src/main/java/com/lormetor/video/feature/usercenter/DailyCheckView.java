/*
 * Shows a once-per-day check-in panel that tracks a per-account streak, asks the server to record
 * the check-in and credits the diamonds it returns. After inflation, onFinishInflate binds views,
 * loads the last check time and streak from preferences, caches today's bounds and hooks the check
 * button to checkIn. checkIn rejects a second check-in on the same calendar day locally; otherwise
 * requestCheckIn makes one server call at a time. On success it saves the result, shows a result
 * dialog and credits diamonds. Every outcome ends in dismissView, which slides the content up by
 * the view's height and then sets the view to GONE.
 */
package com.lormetor.video.feature.usercenter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.Keep;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.google.gson.annotations.Expose;
import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.Diamond;
import com.lormetor.video.utils.DialogUtils;
import com.lormetor.video.utils.MathUtils;
import com.lormetor.video.utils.MyDateUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CustomDialogBuilder;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class DailyCheckView extends LinearLayout implements View.OnClickListener, SpringListener {
    /**
     * -1 means no check-in has been stored for this account; isCheckedToday tests for it before
     * comparing times.
     */
    private long lastCheckTime = -1;
    /**
     * The streak length, replaced by the server's day count or derived locally in saveCheckResult.
     */
    private int continuousDays = 0;
    /**
     * startTime and endTime cache the bounds of the current local calendar day; isWithinCheckDay
     * refreshes them only once the current time has moved outside them.
     */
    private long startTime;
    private long endTime;
    /**
     * Set while a check-in request is in flight so repeated taps cannot start a second call; both
     * response callbacks clear it.
     */
    private boolean requesting = false;

    private SpringSystem springSystem;
    private Interpolator interpolator;
    private Spring spring;
    private static SpringConfig springConfig =
            SpringConfig.fromOrigamiTensionAndFriction(7.5d, 4.3d);
    /**
     * Set to the view's height in onSizeChanged; before the first layout it is 0, so animateOut
     * has no distance to move.
     */
    private float slideDistance;

    ViewGroup contentLayout;

    private ProgressDialog progressDialog;

    public DailyCheckView(Context context) {
        this(context, null);
    }

    public DailyCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);

        springSystem = SpringSystem.create();
        interpolator = new AnticipateInterpolator();

        // The view starts hidden, and this class only ever hides it further (GONE in animateOut),
        // so showing it is the caller's job.
        setVisibility(View.INVISIBLE);
    }

    private String getPrefDailyCheckTimestamp() {
        // Prefixing with the account id gives each account on the device its own timestamp and
        // streak entries.
        return Account.get().id + "pref_daily_check_timestamp";
    }

    private String getPrefDailyCheckContinuousDays() {
        return Account.get().id + "pref_daily_check_continuous_days";
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Must run first, because contentLayout is used by the animation code and the injector
        // also registers the area click handlers.
        ButterKnife.inject(this);

        lastCheckTime = Prefs.getLong(getPrefDailyCheckTimestamp(), -1L);
        continuousDays = Prefs.getInt(getPrefDailyCheckContinuousDays(), 0);

        // The bounds are computed after the stored timestamp is loaded so the first isCheckedToday
        // call has a day to compare against.
        updateTimeRange();

        initSpring();

        findViewById(R.id.btn_daily_check).setOnClickListener(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        slideDistance = h;
    }

    public void dismissView(final boolean withAnimation) {
        animateOut(withAnimation);
    }

    @Keep
    public static class DailyCheck {
        @Expose
        int days;
        @Expose
        int diamonds;
        @Expose
        int nextLevelDays;
        @Expose
        int nextLeveldiamond;
    }

    /**
     * The repeat path does not call the server. It restamps the check time and disables the view,
     * then shows the toast and dismisses the panel.
     */
    public void checkIn() {
        if (isCheckedToday()) {
            saveCheckResult(null);
            setEnabled(false);
            showFailToast(R.string.daily_check_fail_repeat);
        } else {
            requestCheckIn();
        }
    }

    private boolean isCheckedToday() {
        return lastCheckTime != -1 && isWithinCheckDay(lastCheckTime);
    }

    /**
     * With a server result the streak is simply its days value. With null, the streak comes from
     * the day gap reported by MyDateUtils.daysBetween: 1 adds one, 0 keeps it and any other value
     * restarts at 1. For example, a streak of 4 with a last check yesterday becomes 5; with a last
     * check three days ago it becomes 1.
     */
    private void saveCheckResult(DailyCheck checkResult) {
        if (checkResult != null) {
            continuousDays = checkResult.days;
        } else {
            int days = MyDateUtils.daysBetween(lastCheckTime,
                    (new Date()).getTime());
            if (days == 1) {
                // 上次签到刚好是在昨日
                ++continuousDays;
                Prefs.putInt(getPrefDailyCheckContinuousDays(), continuousDays);
            } else if (days != 0) {
                // 上次签到早于昨日，重置连续签到
                continuousDays = 1;
            }
        }
        Prefs.putInt(getPrefDailyCheckContinuousDays(), continuousDays);

        // The stamp is always the current time, so isCheckedToday stays true for the rest of this
        // calendar day.
        lastCheckTime = (new Date()).getTime();
        Prefs.putLong(getPrefDailyCheckTimestamp(), lastCheckTime);
    }

    private void showFailToast(int msgId) {
        ToastUtils.showToast(getContext(), msgId);
        // Dismissing without animation still runs the animator with zero duration, so the view
        // becomes GONE in its end callback.
        dismissView(false);
    }

    /**
     * The tip depends on the streak. Day 1 and day 2 each get their own string. From day 3 on, a
     * random tip is prefixed; with no next level it reuses the two-day string, otherwise it shows
     * diamonds, next-level diamonds and days remaining. For example, days 5, diamonds 10,
     * nextLevelDays 2 takes the last branch. Diamonds are credited even if the dialog is skipped.
     */
    private void showCheckResult(
            DailyCheck checkResult) {
        if (checkResult.days == 1) {
            showFormattedTip(R.string.daily_check_succ_one_day,
                    String.valueOf(checkResult.days),
                    String.valueOf(checkResult.diamonds));
        } else if (checkResult.days == 2) {
            showFormattedTip(R.string.daily_check_succ_two_day,
                    String.valueOf(checkResult.days),
                    String.valueOf(checkResult.diamonds));
        } else if (checkResult.nextLevelDays == 0) {
            showResultDialog(
                    getCheckSuccTip()
                            + getResources().getString(
                            R.string.daily_check_succ_two_day,
                            String.valueOf(checkResult.days),
                            String.valueOf(checkResult.diamonds)));
        } else {
            showResultDialog(getCheckSuccTip()
                    + getResources().getString(
                    R.string.daily_check_succ_more_day,
                    String.valueOf(checkResult.diamonds),
                    String.valueOf(checkResult.nextLeveldiamond),
                    String.valueOf(checkResult.nextLevelDays)));
        }
        addDiamonds(checkResult.diamonds);
    }

    private void showFormattedTip(int resId, Object... formatArgs) {
        showResultDialog(getResources().getString(resId, formatArgs));
    }

    private void showResultDialog(String tip) {
        // When the view is detached or its activity is destroyed, no dialog is shown, and so
        // nothing from this path dismisses the panel.
        if (Utils.isViewAlive(this) && !Utils.isActivityDestroyed(getContext())) {
            CustomDialogBuilder builder = new CustomDialogBuilder(
                    getContext()).setTitle(R.string.daily_check).setMessage(tip)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Both the OK button and any other dismissal of the dialog lead to an
                            // animated slide-out of the panel.
                            dismissView(true);
                        }
                    }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dismissView(true);
                        }
                    });

            builder.show();
        }
    }

    private String getCheckSuccTip() {
        String[] tips = getResources().getStringArray(
                R.array.daily_check_succ_more_day_tips);
        // The range check returns an empty tip if nextIntInRange yields an index outside the array, and
        // also when the array is empty.
        int index = MathUtils.nextIntInRange(0, tips.length);
        return index >= 0 && index < tips.length ? tips[index] : "";
    }

    /**
     * The ordering on success matters: the streak is saved before the view is disabled and the
     * result is shown, and diamonds are credited last inside showCheckResult.
     */
    private void requestCheckIn() {
        if (requesting) {
            return;
        }
        requesting = true;

        showProgress("");
        ApiHelper.getApi().getDailyCheckin()
                .subscribe(new ApiSubscriber<DailyCheck>() {
                    @Override
                    public void onSuccess(DailyCheck checkResult) {
                        saveCheckResult(checkResult);
                        setEnabled(false);
                        showCheckResult(checkResult);

                        requesting = false;
                        hideProgress();
                    }

                    @Override
                    public void onFailure(int errCode, Map<String, Object> errData, DailyCheck checkResult) {
                        // Error 751 is handled exactly like the local already-checked-in case. Any
                        // other error stores nothing, shows the generic failure and dismisses the
                        // panel.
                        if (errCode == 751) {
                            saveCheckResult(null);
                            setEnabled(false);
                            showFailToast(R.string.daily_check_fail_repeat);
                        } else {
                            showFailToast(R.string.daily_check_fail_none);
                        }

                        requesting = false;
                        hideProgress();
                    }
                });
    }

    private void updateTimeRange() {
        startTime = getStartTime();
        endTime = getEndTime();
    }

    /**
     * After midnight the cached bounds still describe yesterday, so they are recomputed first. A
     * check made yesterday at 23:30 then falls outside today's range and no longer counts.
     */
    private boolean isWithinCheckDay(long checkTime) {
        if (!isNowInCheckDay()) {
            updateTimeRange();
        }
        return checkTime >= startTime && checkTime <= endTime;
    }

    private boolean isNowInCheckDay() {
        long now = (new Date()).getTime();
        return now >= startTime && now <= endTime;
    }

    private long getStartTime() {
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MILLISECOND, 0);
        return todayStart.getTime().getTime();
    }

    /**
     * The end bound includes the last millisecond (23:59:59.999), which is why the range tests use
     * <= rather than <.
     */
    private long getEndTime() {
        Calendar todayEnd = Calendar.getInstance();
        todayEnd.set(Calendar.HOUR_OF_DAY, 23);
        todayEnd.set(Calendar.MINUTE, 59);
        todayEnd.set(Calendar.SECOND, 59);
        todayEnd.set(Calendar.MILLISECOND, 999);
        return todayEnd.getTime().getTime();
    }

    private void addDiamonds(int diamond) {
        // Zero or negative amounts are ignored rather than sent to Diamond.changeAndSync.
        if (diamond > 0) {
            Diamond.changeAndSync(diamond);
        }
    }

    /**
     * Each call replaces the stored dialog reference; hideProgress dismisses only the most
     * recently stored dialog.
     */
    public void showProgress(final String tip) {
        progressDialog = DialogUtils.showProgressDialog(getContext(),
                tip, true, true);
    }

    public void hideProgress() {
        DialogUtils.dismissProgressDialog(progressDialog, getContext());
    }

    /**
     * Registered only on btn_daily_check in onFinishInflate; the other areas use the injector's
     * listeners.
     */
    @Override
    public void onClick(View view) {
        checkIn();
    }

    /**
     * Only logs, so taps on the top and bottom areas are consumed without closing the panel,
     * unlike onFreeClick.
     */
    public void onContentClick() {
        MyLog.debug("onContentClick");
    }

    public void onFreeClick() {
        MyLog.debug("onFreeClick");
        dismissView(true);
    }

    private void initSpring() {
        spring = springSystem.createSpring().addListener(this).setSpringConfig(springConfig);
    }

    private void animateOut(boolean withAnimation) {
        // The content moves from 0 to -slideDistance; with a height of 300 it ends at -300, fully
        // above the view's top. AnticipateInterpolator makes it dip slightly before rising.
        ObjectAnimator out =
                ObjectAnimator.ofFloat(contentLayout, TRANSLATION_Y,
                        new float[]{0, -slideDistance});
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

                DailyCheckView.this.setVisibility(View.GONE);
            }
        });

        out.setDuration(withAnimation ? 500 : 0);
        out.setInterpolator(interpolator);
        out.start();
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        // If getEndValue() is exactly 1.0, the value is mirrored (0.25 becomes 0.75). It is then scaled
        // so that 0 means no offset and 1 means a full -slideDistance.
        float value = (float) spring.getCurrentValue();
        if (spring.getEndValue() == 1.0) {
            value = 1 - value;
        }

        // For example, a current value of 0.25 with a slideDistance of 200 gives a translation of
        // -50.
        final float translationY = value * -slideDistance;
        contentLayout.setTranslationY(translationY);
    }

    /**
     * This and the next two callbacks exist only to satisfy SpringListener and do nothing.
     */
    @Override
    public void onSpringAtRest(Spring spring) {

    }

    @Override
    public void onSpringActivate(Spring spring) {

    }

    @Override
    public void onSpringEndStateChange(Spring spring) {

    }
}
