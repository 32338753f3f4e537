package com.lormetor.video.feature.incentive;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.facebook.share.widget.AppInviteDialog;
import com.google.gson.Gson;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.core.Env;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.feature.reward.RewardDataControl;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@Keep
public class IncentiveEvent {

    public static final boolean ENABLE_VIDEO_DEBUG = false;
    static final String TAG = "Meshing." + IncentiveEvent.class.getSimpleName();

    public static final String EVENT_VIDEO = "VIDEO";
    public static final String EVENT_INVITE = "INVITE";
    public static final String EVENT_RATE = "COMMENT";

    private static final String PREF_LATEST_SHOW_EVENT = "latest_incentive_event";
    private static final String PREF_LATEST_SHOW_TIME = "latest_incentive_time";

    public String name;
    public int showTimes;
    public int diamonds;


    private static List<IncentiveEvent> sAll = new ArrayList<>();

    public static void parse(JSONArray eventsJson) {
        MyLog.verbose(TAG, "parse " + eventsJson);
        List<IncentiveEvent> events = fromJson(eventsJson);
        synchronized (IncentiveEvent.class) {
            sAll.clear();
            sAll.addAll(events);
        }
    }

    public static IncentiveEvent dumpEvent(String name) {
        for (IncentiveEvent event : sAll) {
            if (event.name.equals(name)) {
                IncentiveEvent newEvent = new IncentiveEvent();
                newEvent.name = event.name;
                newEvent.showTimes = event.showTimes;
                newEvent.diamonds = event.diamonds;
                return newEvent;
            }
        }

        return null;
    }

    private static List<IncentiveEvent> getAll() {
        return sAll;
    }

    private static List<IncentiveEvent> fromJson(JSONArray eventsJson) {
        List<IncentiveEvent> events;
        if (eventsJson == null) {
            events = new ArrayList<>(0);
        } else {
            try {
                events = new ArrayList<>(eventsJson.length());
                for (int i = 0; i < eventsJson.length(); i++) {
                    try {
                        JSONObject eventJson = eventsJson.getJSONObject(i);
                        IncentiveEvent event = new Gson().fromJson(eventJson.toString(), IncentiveEvent.class);
                        events.add(event);
                    } catch (Exception ignored) {
                    }
                }
            } catch (Exception e) {
                events = new ArrayList<>(0);
            }
        }
        return events;
    }

    boolean supportCommonIncentiveApi() {
        return !EVENT_VIDEO.equals(this.name);
    }

    void markShown() {
        MyLog.info(TAG, "mark show " + name);
        Prefs.putString(PREF_LATEST_SHOW_EVENT, name);
        Prefs.putLong(PREF_LATEST_SHOW_TIME, Utils.now());
    }

    public void markSuccess() {
        MyLog.info(TAG, "mark success " + name);
        Prefs.putBoolean(getSuccessKey(), true);
        Utils.saveTimestamp(getSuccessTimeKey());
    }

    void markCancel() {
        MyLog.info(TAG, "mark cancel " + name);
        int times = getCancelTimes();
        Prefs.putInt(getCancelTimesKey(), times + 1);
    }

    private int getCancelTimes() {
        return Prefs.getInt(getCancelTimesKey(), 0);
    }

    public boolean isSuccess() {
        switch (this.name) {
            case EVENT_INVITE: {
                return Utils.elapsedMillisSince(Utils.getTimestampPref(getSuccessTimeKey())) < 24 * 3600 * 1000;
            }
            case EVENT_VIDEO: {
                return !RewardDataControl.getInstance().isRewardReady();
            }
            default:
                return Prefs.getBoolean(getSuccessKey(), false);
        }
    }

    private String getSuccessKey() {
        return "incentive_success_" + name;
    }

    private String getSuccessTimeKey() {
        return "incentive_success_time_" + name;
    }

    private String getCancelTimesKey() {
        return "incentive_cancel_times_" + name;
    }

    private boolean canShow() {
        if (isSuccess()) {
            MyLog.info(TAG, name + " canShow? 已经完成，skip");
            return false;
        } else if (!isSupported()) {
            MyLog.info(TAG, name + " canShow? 版本不支持，skip");
            return false;
        }

        long interval = 1000L * (Env.isDebugBuild() ? 10 : 90);
        long latestShownTime = Utils.getTimestampPref(PREF_LATEST_SHOW_TIME);
        if (Utils.elapsedMillisSince(latestShownTime) < interval) {
            // 1.5分钟内不会重复显示
            MyLog.info(TAG, name + " canShow? 距离上次显示不足1.5分钟，skip");
            return false;
        }
        int cancelTimes = getCancelTimes();
        boolean isOverLimits = showTimes > 0 && cancelTimes >= showTimes;
        MyLog.info(TAG, name + " canShow? 已经取消 " + cancelTimes + "次，"
                + " 云控次数 " + showTimes + "次，"
                + " 是否超过？ " + isOverLimits);
        return !isOverLimits;
    }

    public boolean isSupported() {
        switch (this.name) {
            case EVENT_INVITE: {
                return AppInviteDialog.canShow();
            }
            case EVENT_RATE:
                return true;
            case EVENT_VIDEO: {
                return true;
            }
            default:
                return false;
        }
    }

    public static IncentiveEvent next() {
        MyLog.verbose(TAG, "寻找下一个激励活动");
        List<IncentiveEvent> all = new ArrayList<>(getAll());
        if (Utils.isCollectionEmpty(all)) {
            return null;
        }

        List<IncentiveEvent> validEvents = new ArrayList<>(all.size());
        for (IncentiveEvent event : all) {
            if (event.canShow()) {
                validEvents.add(event);
            }
        }

        MyLog.verbose(TAG, "寻找下一个激励活动，有效活动个数：" + validEvents.size());

        if (Utils.isCollectionEmpty(validEvents)) {
            MyLog.verbose(TAG, "寻找下一个激励活动，没有有效活动个数， 返回null");
            return null;
        } else if (validEvents.size() == 1) {
            MyLog.verbose(TAG, "寻找下一个激励活动，有效活动只有一个， 返回这个");
            return validEvents.get(0);
        }

        String latestShownEvent = Prefs.getString(PREF_LATEST_SHOW_EVENT, "");
        MyLog.verbose(TAG, "上次显示的活动: " + latestShownEvent);
        if (!TextUtils.isEmpty(latestShownEvent)) {
            boolean foundLatest = false;
            for (IncentiveEvent candidate : validEvents) {
                if (latestShownEvent.equals(candidate.name)) {
                    foundLatest = true;
                } else if (foundLatest) {
                    return candidate;
                }
            }

            return validEvents.get(0);
        } else {
            MyLog.verbose(TAG, "寻找下一个激励活动，没有上次显示的活动记录， 返回第一");
            return validEvents.get(0);
        }
    }

    public IncentiveAction go(BaseActivity activity, IncentiveActionCallback callback) {
        switch (this.name) {
            case EVENT_INVITE: {
                return IncentiveInviteAction.create(activity, callback, this);
            }
            case EVENT_RATE: {
                return IncentiveRateView.create(activity, callback, this);
            }
            case EVENT_VIDEO: {
                return IncentiveRewardVideoAction.create(activity, callback, this);
            }
        }

        return null;
    }

    public static void clearAllKeys() {
        MyLog.verbose(TAG, "清除激励活动pref");
        List<IncentiveEvent> events = new ArrayList<>(getAll());
        for (IncentiveEvent event : events) {
            Prefs.remove(event.getSuccessKey());
            Prefs.remove(event.getCancelTimesKey());
            Prefs.remove(event.getSuccessTimeKey());
        }
        Prefs.remove(PREF_LATEST_SHOW_EVENT);
        Prefs.remove(PREF_LATEST_SHOW_TIME);
    }

    @Override
    public String toString() {
        return name;
    }
}
