/*
 * Decides when to ask the user for a rating and passes the activity to RateView.show with a
 * callback tagged by the trigger. A static pending flag lets one screen request a prompt and
 * another show it later through showPendingRateView. The third-login path is guarded by a stored
 * preference so it fires at most once.
 */
package com.lormetor.video.feature.rate;

import android.app.Activity;

import com.lormetor.video.core.Prefs;
import com.lormetor.video.feature.account.login.LoginUtils;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.utils.MyLog;

/**
 * 统一管理好评引导逻辑
 */
public class RateHandler {
    private static boolean pending;

    private static boolean bothLiked;

    public static void setPending() {
        pending = true;
    }

    public static void clearPending() {
        pending = false;
    }

    public static boolean isPending() {
        return pending;
    }

    public static void showPendingRateView(Activity activity) {
        if (isPending()) {
            // Cleared before showing so a second call does not show the prompt again for the same
            // request.
            clearPending();
            RateView.show(activity, new SimpleOnRateViewCallback(0));
        }
    }

    public static void setBothLiked() {
        bothLiked = true;
    }

    public static void showRateViewByBothLike(Activity activity) {
        MyLog.error("show RateView By BothLike Success");
        RateView.show(activity, new SimpleOnRateViewCallback(1));
    }

    public static void showRateViewOnThirdLogin(Activity activity) {
        String markKey =  "pref_mark_show_rate";
        boolean shown = Prefs.getBoolean(markKey, false);
        // 2 * 24 * 3600 * 1000 = 172,800,000 ms, which is two days since first login; the stored
        // mark set below stops this branch from firing again.
        if (!shown && LoginUtils.isFirstLoginOlderThan(2 * 24 * 3600 * 1000L)) {
            MyLog.warn("满足用户第三天登录（三天可以是不连贯的）app时在首页弹出好评引导");
            Prefs.putBoolean(markKey, true);
            RateView.show(activity, new SimpleOnRateViewCallback(2));
        }
    }

    private static class SimpleOnRateViewCallback implements RateView.OnRateViewCallback {

        // 0: pending, 1: both like, 2: third login
        private int type;

        public SimpleOnRateViewCallback(int type) {
            this.type = type;
        }

        @Override
        public void onLike(RateView rateView) {

        }

        @Override
        public void onNotLike(RateView rateView) {

        }

        @Override
        public void onDismiss(RateView rateView) {

        }

        @Override
        public void onAutoDismiss(RateView rateView) {
            // Only automatic dismissal is reported; the other callback methods do nothing.
            reportEvent("M120");
        }

        /**
         * Maps the trigger type to the logged value: both-like (1) logs 1, pending (0) logs 2 and
         * third login (2) logs 3, while any other type logs nothing.
         */
        private void reportEvent(String eventId) {
            if (this.type == 1) {
                Analysis.logEvent(eventId, 1);
            } else if (this.type == 0) {
                Analysis.logEvent(eventId, 2);
            } else if (this.type == 2) {
                Analysis.logEvent(eventId, 3);
            }
        }
    }

}
