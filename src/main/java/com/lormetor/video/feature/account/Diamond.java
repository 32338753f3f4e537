/*
 * Tracks a per-user diamond balance in Prefs and posts DiamondChangeEvent on EventBus so observers
 * re-read getCount. changeAndSync applies a local change, posts the event, then syncs.
 * syncFromServer stores the server value through set() and reports to an optional listener.
 * syncAndShowDiff compares the count before and after a sync to show a reward tip. A per-user flag
 * makes it skip that tip on the first sync.
 */
package com.lormetor.video.feature.account;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.core.RuntimeValue;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.FloatTip;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Keep
public class Diamond {
    private static final String PREF_DIAMOND_COUNT = "diamond_count";
    /**
     * A per-user flag set after the first successful sync; before it, the stored count is only the
     * default 0.
     */
    private static final String PREF_IS_FETCHED = "diamond_fetched";
    static final String TAG = "Meshing." + Diamond.class.getSimpleName();

    @Expose
    public int diamonds;

    public static void changeAndSync(int changed) {
        changeAndSync(changed, null);
    }

    public static void changeAndSync(int changed, DiamondSyncListener listener) {
        int old = getCount();

        MyLog.verbose(TAG, "changeAndSync : changed = " + changed + ", old = " + old);

        setCount(old + changed);

        EventBus.getDefault().post(new DiamondChangeEvent());

        syncFromServer(listener);
    }

    public static void syncFromServer() {
        syncFromServer(null);
    }

    public static void syncFromServer(DiamondSyncListener listener) {
        MyLog.verbose(TAG, "更新钻石数");
        ApiHelper.getApi().getDiamondCount().subscribe(new ApiSubscriber<Diamond>() {
            @Override public void onSuccess(Diamond result) {
                MyLog.verbose(TAG, "更新钻石, result = " + result);
                // Negative or null results are dropped: the stored count, the events and the
                // listener are all left untouched.
                if (result != null && result.diamonds >= 0) {
                    result.set();
                    if (listener != null) {
                        listener.onDiamondsSynced(result.diamonds);
                    }
                }
            }

            // The event is still posted on failure, so views redraw from the locally stored value,
            // which may already include a change from changeAndSync.
            @Override public void onFailure(int errorCode, Map<String, Object> extras, Diamond data) {
                EventBus.getDefault().post(new DiamondChangeEvent());
                if (listener != null) {
                    listener.onSyncFailed();
                }
            }
        });
    }

    /**
     * The count is written before the event is posted, so subscribers reading getCount see the new
     * value.
     */
    public void set() {
        setCount(diamonds);
        EventBus.getDefault().post(new DiamondChangeEvent());
    }

    @Override
    public String toString() {
        return "diamonds:" + diamonds;
    }

    public static int getCount() {
        return Prefs.getInt(Utils.appendUserId(PREF_DIAMOND_COUNT), 0);
    }

    public static void setCount(int count) {
        Prefs.putInt(Utils.appendUserId(PREF_DIAMOND_COUNT), count);
    }

    public static void syncAndShowDiff() {
        syncAndShowDiff("");
    }

    public static void syncAndShowDiff(final String tip) {
        // Returns without syncing unless a user is logged on and an activity is resumed, so
        // nothing runs and no tip can appear.
        if (!Account.get().hasLogon() || !RuntimeValue.hasResumedActivity()) {
            return;
        }

        // old is captured before the request; for example, old 50 and a synced 80 give a reward of
        // 30.
        final int old = getCount();
        final boolean fetched = Prefs.getBoolean(Utils.appendUserId(PREF_IS_FETCHED), false);
        Diamond.syncFromServer(new DiamondSyncListener() {
            @Override
            public void onSyncFailed() {
            }

            @Override
            public void onDiamondsSynced(final int current) {
                Prefs.putBoolean(Utils.appendUserId(PREF_IS_FETCHED), true);

                // On the first sync, old is just the default 0, so the difference would be the
                // whole balance and no tip is shown.
                if (!fetched) {
                    MyLog.verbose(TAG, "同步钻石数，第一次（初次进入app），skip");
                } else {
                    final int reward = current - old;
                    // The tip is posted through runOnMainThread, so the UI call happens on the
                    // main thread whichever thread delivers the callback.
                    Utils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showRewardTip(tip, reward);
                        }
                    });
                }
            }
        });
    }

    /**
     * A non-empty tip is shown even when diff is zero or negative; otherwise only a positive diff
     * is shown, so -5 or 0 shows nothing.
     */
    private static void showRewardTip(String tip, int diff) {
        if (!TextUtils.isEmpty(tip)) {
            FloatTip.show(tip);
        } else if (diff > 0) {
            FloatTip.show(App.getInstance().getString(R.string.diamond_reward, diff));
        }
    }

    public static class DiamondChangeEvent {
    }

    public interface DiamondSyncListener {
        void onSyncFailed();

        void onDiamondsSynced(int count);
    }
}
