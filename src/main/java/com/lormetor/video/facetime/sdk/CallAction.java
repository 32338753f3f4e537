/*
 * Pairs a call event with its CallInfo and turns it into side effects. report sends the event to
 * the server. saveHistory writes a call record to the IM history, but only for friend or
 * mutual-like calls. isSameRoom compares two actions by channel id. History writes run on
 * MyHandlerThread and are deduplicated per channel within one CallAction instance.
 */
package com.lormetor.video.facetime.sdk;

import android.support.annotation.Keep;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiVoidSubscriber;
import com.lormetor.video.feature.im.ImSdk;
import com.lormetor.video.utils.MyHandlerThread;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

/**
 * 用来描述状态流转事件
 */
@Keep
public class CallAction {
    private final static String TAG = "Meshing." + CallAction.class.getSimpleName();

    public CallEvent event;
    public CallInfo info;

    public CallAction(CallEvent event, CallInfo info) {
        this.event = event;
        this.info = info;
    }

    public boolean isFriend() {
        return info != null && info.isFriend;
    }

    @Override
    public String toString() {
        return "CallAction[" + event + ",   " + info + "]";
    }

    public void report() {
        if (null == info) {
            return;
        }

        try {
            String caller = info.fromUser.id;
            String callee = info.toUser.id;
            String channelId = String.valueOf(info.channelId);
            // The boolean sent is the negation of isFriend; a null fromUser or toUser throws
            // inside the try and is only logged.
            ApiHelper.getApi().sendVideoCallEvent(channelId, caller, callee, event.name(), !info.isFriend, "")
                    .subscribe(ApiVoidSubscriber.create());
        } catch (Exception e) {
            MyLog.info(TAG, "Report " + this.event + " failed." + this.info, e);
        }
    }

    private String mLastSavedChannel;

    public void saveHistory() {
        try {
            // A null info throws here and is caught and logged below, so nothing is saved.
            String oppositeId = info.getOppositeId();
            if (!info.isFriend && !info.isBothLike()) {
                return;
            }
            switch (event) {
                case LIVING_HANGUP:
                case LIVING_USER_HANGUP:
                    long duration = info.getChatDuration();
                    // Stored in whole units by integer division, e.g. a chat duration of 65400
                    // becomes 65; getChatDuration gives 0 when a timestamp is missing.
                    duration /= 1000;
                    doSave(
                            oppositeId,
                            App.getInstance().getString(R.string.im_facetime_history_living),
                            duration);
                    break;
                // Every non-living ending is saved with the missed-call text and a duration of 0;
                // events not listed here save nothing.
                case INCOMING_REJECT:
                case INCOMING_HANGUP:
                case MISSED_CALL:
                case CALL_HANGUP:
                case CALL_BUSY:
                case CALL_CANCEL:
                    doSave(
                            oppositeId,
                            App.getInstance().getString(R.string.im_facetime_history_miss), 0);
                    break;
                default:
            }
        } catch (Exception e) {
            MyLog.info(TAG, "saveHistory " + this.event + " failed." + this.info, e);
        }
    }

    private void doSave(final String oppositeId, final String text, final long duration) {
        MyHandlerThread.post(() -> {
            // mLastSavedChannel belongs to this instance, so repeated saves through the same
            // action for one channel write only one record; the comparison and update both run on
            // the posted thread.
            if (!Utils.objectsEqual(mLastSavedChannel, info.channelId)) {
                mLastSavedChannel = info.channelId;
                MyLog.warn(TAG, "saveHistory " + CallAction.this);
                ImSdk.getInstance().saveCallRecord(oppositeId, text, duration, info.amICaller());
            }
        });
    }

    public static boolean isSameRoom(CallAction a1, CallAction a2) {
        // Any null action or null info counts as a different room.
        if (a1 == null || a2 == null || a1.info == null || a2.info == null) {
            return false;
        }

        return Utils.objectsEqual(a1.info.channelId, a2.info.channelId);
    }
}
