/*
 * Performs a once-per-day VIP check-in against the server. The constructor computes today's start
 * and end and loads the last check-in time from a per-user preference. scheduleCheck posts a
 * 10-second delayed request on the main looper, but only for a VIP who has not checked in today;
 * cancelCheck removes pending posts. A successful response or status 751 stores the current time
 * and syncs diamonds, which makes isCheckedToday true until the local day ends.
 */
package com.lormetor.video.feature.vip;

import android.os.Handler;
import android.os.Looper;

import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.Diamond;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Vip daily sign-in
 *
 */

public class VipDailyCheckHandler {

    /**
     * -1 means no check-in has been recorded.
     */
    private long lastCheckMillis = -1; // 上次签到的时间戳

    /**
     * Prevents overlapping requests; it is reset in both callbacks.
     */
    private boolean checking = false; // 是否在请求服务器

    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            requestSignIn();
        }
    };

    private Handler handler;

    private long dayStartMillis; // 当天的起始时间戳
    private long dayEndMillis;

    public VipDailyCheckHandler() {
        // Uses the main looper, so checkRunnable and the request it starts run on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        refreshDayRange();
        lastCheckMillis = Prefs.getLong(getCheckPrefKey(), -1L);
    }

    // 开启签到
    public void scheduleCheck() {
        if (!Account.get().isVip()) {
            MyLog.error("会员签到 失败：你不是VIP");
        } else if (isCheckedToday()) {
            MyLog.error("会员签到 失败：今日已经签过到了！");
        } else {
            MyLog.error("会员签到 进行中：开启延迟任务！");
            // 开启10秒延迟
            handler.postDelayed(checkRunnable, 10 * 1000);
        }
    }

    /**
     * 应用退出，取消签到任务
     */
    public void cancelCheck() {
        MyLog.error("会员签到 失败：应用退出！");
        // Removes only posts that have not run yet; a request already sent still completes.
        handler.removeCallbacks(checkRunnable);
    }

    // 是否今日已签到成功
    private boolean isCheckedToday() {
        return lastCheckMillis != -1
                && isWithinToday(lastCheckMillis);
    }

    // 记录签到时间
    private void recordCheckTime() {
        lastCheckMillis = new Date().getTime();
        // Persisted under the per-user key, so the check survives restarts of the app.
        Prefs.putLong(getCheckPrefKey(), lastCheckMillis);
        Diamond.syncFromServer();
    }

    // 签到成功
    private void onSignInSucceeded() {
        recordCheckTime();
    }

    // 请求签到接口
    private void requestSignIn() {
        if (!checking) {
            checking = true;
            MyLog.error("会员签到 进行中：请求签到接口...");
            ApiHelper.getApi().checkInMember().subscribe(new ApiSubscriber<Void>() {
                @Override
                public void onSuccess(Void result) {
                    onSignInSucceeded();
                    checking = false;
                    MyLog.error("会员签到 成功！");
                }

                @Override
                public void onFailure(int statusCode, Map<String, Object> headers, Void result) {
                    // Status 751 records the time just like success, so no further check-in is
                    // tried today.
                    if (statusCode == 751) {
                        // 状态码751时同样记录签到时间
                        recordCheckTime();
                    }
                    checking = false;
                    MyLog.error("会员签到 失败：statusCode=" + statusCode);
                }
            });
        }
    }

    private void refreshDayRange() {
        dayStartMillis = computeDayStart();
        dayEndMillis = computeDayEnd();
    }

    // 判断时间戳是否在今日时间范围
    private boolean isWithinToday(long millis) {
        // 以防凌晨跨天，刷新当前的时间戳
        if (!isNowWithinDay()) {
            // If the app runs past midnight, the cached bounds still describe yesterday and now
            // falls after dayEndMillis; refreshing moves the range to today before the comparison.
            refreshDayRange();
        }
        return millis >= dayStartMillis && millis <= dayEndMillis;
    }

    // 判断当前时间戳是否在今日时间范围
    private boolean isNowWithinDay() {
        long nowMillis = new Date().getTime();
        return nowMillis >= dayStartMillis && nowMillis <= dayEndMillis;
    }

    // 当天起始的时间戳
    private long computeDayStart() {
        Calendar c = Calendar.getInstance();
        // Calendar.getInstance uses the default time zone and locale, so "today" is the device's
        // local day.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime().getTime();
    }

    // 当天的结束时间戳
    private long computeDayEnd() {
        Calendar c = Calendar.getInstance();
        // The end is 23:59:59.999, and both bounds are compared inclusively, so the range covers
        // the whole day with no gap.
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c.getTime().getTime();
    }

    private String getCheckPrefKey() {
        // appendUserId makes the key per user, so different accounts keep separate check-in times.
        return Utils.appendUserId("pref_vip_daily_check_timestamp");
    }

}
