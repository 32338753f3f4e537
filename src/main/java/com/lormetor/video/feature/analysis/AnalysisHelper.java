/*
 * Turns call, match and chat activity into analytics events sent through Analysis. Timings are
 * started and reported through a shared static map keyed by event id, or by event id plus channel,
 * and reportTimeCost logs the elapsed whole seconds. onCallAction and onFaceTimeStateChanged drive
 * most of these timings from call-state transitions. Call events are enriched with room, user and
 * status data in sendCallReport, after a sampling filter. Registration and login reports share a
 * Prefs key: reportLogin stores the account id, and reportRegisteredUser consumes it once. All
 * state lives in static fields without locking.
 */
package com.lormetor.video.feature.analysis;

import android.text.TextUtils;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lormetor.video.App;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.core.RuntimeValue;
import com.lormetor.video.facetime.FaceTimeFragment;
import com.lormetor.video.facetime.FaceTimeState;
import com.lormetor.video.facetime.component.ChattingTimingHangupButton;
import com.lormetor.video.facetime.match.MatchedUserArea;
import com.lormetor.video.facetime.sdk.CallAction;
import com.lormetor.video.facetime.sdk.CallInfo;
import com.lormetor.video.facetime.sdk.CallManager;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.feature.account.login.LoginUtils;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.feature.payment.ProductInfo;
import com.lormetor.video.utils.MathUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.NetUtils;
import com.lormetor.video.utils.Utils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AnalysisHelper {

    private static final String TAG = "Meshing." + AnalysisHelper.class.getSimpleName();

    /**
     * Set on PEER_ACK and compared with the current call's channel by isCurrentChannel.
     */
    public static String currentChannelId;

    /**
     * Start times in ms, keyed by the bare event id or by timingKey(eventId, extra); the two key
     * forms never collide unless an event id itself contains "_".
     */
    private static Map<String, Long> timingStarts = new HashMap<>();
    /**
     * Holds at most one entry: the MD34 state recorded for the latest friend call's channel.
     */
    private static Map<String, Integer> peerJoinStates = new HashMap<>();
    /**
     * User ids already counted for M219; cleared when a registered user is reported.
     */
    private static Set<String> reportedUsers = new HashSet<>();

    public static void startTiming(String eventId) {
        timingStarts.put(eventId, Utils.now());
        MyLog.verbose(TAG, "startTiming " + eventId);
    }

    /**
     * Logs whole seconds since startTiming and then always removes the entry. Example: started
     * 75,400 ms ago gives 75, since integer division truncates. A missing key logs nothing.
     */
    public static void reportTimeCost(String eventId) {
        MyLog.verbose(TAG, "reportTimeCostInSecond " + eventId);
        if (!timingStarts.containsKey(eventId)) {
            MyLog.verbose(TAG, "reportTimeCostInSecond , no key. " + eventId);
            return;
        }

        long startTime = timingStarts.get(eventId);

        if (startTime > 0) {
            int cost = (int) (Utils.elapsedMillisSince(startTime) / 1000L);
            Analysis.logEvent(eventId, cost);
            MyLog.verbose(TAG, "reportTimeCostInSecond , " + eventId + " --> " + cost);
        }

        clearTiming(eventId);
    }

    public static void clearTiming(String eventId) {
        timingStarts.remove(eventId);
        MyLog.verbose(TAG, "clearTiming " + eventId);
    }

    /**
     * Clears only after 5 hours of inactivity (18,000,000 ms), so timings that span short pauses
     * survive.
     */
    public static void clearAllTiming() {
        if (CoreActivity.isInactiveFor(5 * 60 * 60 * 1000)) {
            MyLog.verbose(TAG, "clearAllTiming");
            timingStarts.clear();
        }
    }

    public static void startTiming(String eventId, Object extra) {
        timingStarts.put(timingKey(eventId, extra), Utils.now());
        MyLog.verbose(TAG, "startTiming " + timingKey(eventId, extra));
    }

    /**
     * Returns -1 when no timing exists for the key, which callers such as reportMatchCount use to
     * tell a missing timing from a real 0 s cost. A start time of 0 or less is dropped without
     * logging.
     */
    public static int reportTimeCost(String eventId, Object extra) {
        int cost = -1;
        MyLog.verbose(TAG, "reportTimeCostInSecond " + timingKey(eventId, extra));
        if (!timingStarts.containsKey(timingKey(eventId, extra))) {
            MyLog.verbose(TAG, "reportTimeCostInSecond , no key. " + timingKey(eventId, extra));
            return cost;
        }

        long startTime = timingStarts.get(timingKey(eventId, extra));

        if (startTime > 0) {
            cost = (int) (Utils.elapsedMillisSince(startTime) / 1000L);
            Analysis.logEvent(eventId, cost);
            MyLog.verbose(TAG, "reportTimeCostInSecond , " + eventId + " --> " + cost);

            clearTiming(eventId, extra);
            reportDerivedTiming(eventId, cost);

        } else {
            clearTiming(eventId, extra);
        }

        return cost;
    }

    /**
     * Re-sends M19 and M30 costs as MD15 and MD16 call events, attached to the current call rather
     * than the channel the timing was keyed by.
     */
    private static void reportDerivedTiming(String eventId, int cost) {
        switch (eventId) {
            case "M19":
                reportCurrentEvent("MD15", String.valueOf(cost));
                break;
            case "M30":
                reportCurrentEvent("MD16", String.valueOf(cost));
                break;
        }
    }

    public static void clearTiming(String eventId, Object extra) {
        timingStarts.remove(timingKey(eventId, extra));
        MyLog.verbose(TAG, "clearTiming " + eventId);
    }

    /**
     * Example: ("M19", "abc") gives "M19_abc"; a null extra gives "M19_null", and an empty one
     * "M19_".
     */
    public static String timingKey(String eventId, Object extra) {
        return eventId + "_" + extra;
    }

    public static void reportGender(String eventId) {
        Analysis.logEvent(eventId, Account.get().getGender() == User.GENDER_WOMAN ? 1 : 0);
    }

    public static void reportProductPurchase(String eventId, String sku) {
        ProductInfo productInfo = ProductInfo.get(sku);
        Analysis.logEvent(eventId, productInfo != null ? productInfo.price : sku);
    }

    public static void reportHour(String eventId) {
        Analysis.logEvent(eventId, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    /**
     * The caller reports how long M15 took, then starts M19 and M21 and drops M30; the callee
     * starts M30 and drops M19 and M21. A null info keys everything on the empty channel "".
     */
    public static void reportCallTimings(boolean isCaller, CallInfo info) {
        if (isCaller) {
            reportTimeCost("M15", info == null ? "" : info.channelId);
            startTiming("M19", info == null ? "" : info.channelId);
            startTiming("M21", info == null ? "" : info.channelId);
            clearTiming("M30", info == null ? "" : info.channelId);
        } else {
            startTiming("M30", info == null ? "" : info.channelId);
            clearTiming("M19", info == null ? "" : info.channelId);
            clearTiming("M21", info == null ? "" : info.channelId);
        }
    }

    public static void reportStrangerChatFinish(CallAction event, boolean timeout) {
        MyLog.verbose(TAG, "analysisStrangerChatFinish(), event = " + event);
        // When the M19 timing exists this already removes it; the later clearTiming covers the
        // zero-start case and keeps M30 from lingering.
        reportTimeCost("M19", event.info == null ? "" : event.info.channelId);

        clearTiming("M19", event.info == null ? "" : event.info.channelId);
        clearTiming("M30", event.info == null ? "" : event.info.channelId);
    }


    // 以下为连接相关计时 ========================================================================== start

    private static long faceTimeBeginTime;
    /**
     * Together with faceTimeBeginTime, records the last observed isStrangerActive result so
     * updateStrangerActive acts only on changes.
     */
    private static boolean wasStrangerActive;

    public static void onFaceTimeResume() {
        updateStrangerActive();
    }

    /**
     * The active state is re-checked before the begin time is reset, so a falling edge is flushed
     * first.
     */
    public static void onFaceTimeStop() {
        Analysis.logEvent("M104");
        updateStrangerActive();
        resetBeginTime();
    }

    public static void onFaceTimeStateChanged(FaceTimeState oldState, FaceTimeState newState) {
        updateStrangerActive();

        updateConnectingTiming(oldState, newState);

        updateMatchingTiming(oldState, newState);
    }

    /**
     * M221 measures STRANGER_CONNECTING to STRANGER_CHATTING per channel; any other new state
     * discards it. Without a current call nothing changes.
     */
    private static void updateConnectingTiming(FaceTimeState oldState, FaceTimeState newState) {
        CallInfo currentInfo = FaceTimeFragment.getCurrentCall();
        if (currentInfo == null) return;
        switch (newState) {
            case STRANGER_CONNECTING:
                startTiming("M221", currentInfo.channelId);
                break;
            case STRANGER_CHATTING:
                reportTimeCost("M221", currentInfo.channelId);
                break;
            default:
                clearTiming("M221", currentInfo.channelId);
                break;
        }
    }

    /**
     * M225 is reported only on a direct STRANGER_LOADING to STRANGER_MATCHING step; entering
     * matching from another state leaves any running M225 timing untouched.
     */
    private static void updateMatchingTiming(FaceTimeState oldState, FaceTimeState newState) {
        switch (newState) {
            case STRANGER_LOADING:
                startTiming("M225");
                break;
            case STRANGER_MATCHING:
                if (oldState == FaceTimeState.STRANGER_LOADING) {
                    reportTimeCost("M225");
                }
                break;
            default:
                clearTiming("M225");
                break;
        }

    }

    /**
     * Edge detection: a false-to-true change stamps the begin time, a true-to-false change flushes
     * it, and repeated equal states do nothing.
     */
    private static void updateStrangerActive() {
        MyLog.info(TAG, "StrangerActive");
        boolean strangerActive = isStrangerActive();
        if (strangerActive && !wasStrangerActive) {
            faceTimeBeginTime = Utils.now();
            MyLog.info(TAG, "onFaceTimeStateChangeEvent 开始计时");
        } else if (!strangerActive && wasStrangerActive) {
            flushStrangerActive();
            MyLog.info(TAG, "onFaceTimeStateChangeEvent Flush");
        }
        wasStrangerActive = strangerActive;
    }

    /**
     * A friend chat counts as stranger activity only when the current call is marked both-like.
     */
    public static boolean isStrangerActive() {
        switch (FaceTimeFragment.getState()) {
            case STRANGER_CONNECTING:
            case STRANGER_CHATTING:
            case STRANGER_MATCHING:
                return true;
            case FRIEND_CHATTING:
                return FaceTimeFragment.getCurrentCall() != null && FaceTimeFragment.getCurrentCall().isBothLike();
        }
        return false;
    }

    private static void flushStrangerActive() {
        MyLog.info(TAG, "flushStrangerActive ");
        // A zero begin time means no stranger activity was stamped, so there is nothing to flush.
        if (faceTimeBeginTime > 0) {
            int elapsedSeconds = Utils.secondsSince(faceTimeBeginTime);
            resetBeginTime();
            MyLog.info(TAG, "flushStrangerActive " + elapsedSeconds);

        } else {
            MyLog.info(TAG, "flushStrangerActive 忽略 ");
        }
    }

    public static void resetBeginTime() {
        MyLog.info(TAG, "resetFaceTimeBeginTime");
        faceTimeBeginTime = 0;
    }

    public static void reportFirstEnter() {
        // Defaults to true, so M48 is logged on the first call only, after which the flag is
        // stored as false.
        boolean firstEnter = Prefs.getBoolean("first_enter", true);
        if (firstEnter) {
            Analysis.logEvent("M48");
            Prefs.putBoolean("first_enter", false);
        }
    }

    // 以上为连接相关计时 ========================================================================== end

    public static void onCallAction(CallAction event) {
        // M43 times an outgoing call from CALLING until it ends. It is simply dropped when the
        // call is accepted or goes live, and when the face-time state flags equal 1; otherwise
        // hangup, cancel and busy report it through reportCallAbort.
        switch (event.event) {
            case CALLING:
                if (event.info.getMode() != 1)
                    reportCallingStart();
                break;

            case CALL_ACCEPTED:
                clearTiming("M43", event.info.channelId);
                break;

            case CALL_HANGUP:
                if (FaceTimeFragment.getStateFlags() == 1) {
                    clearTiming("M43", event.info.channelId);
                } else {
                    reportCallAbort(event);
                }
                break;

            case CALL_CANCEL:
                if (FaceTimeFragment.getStateFlags() == 1) {
                    clearTiming("M43", event.info.channelId);
                } else {
                    reportCallAbort(event);
                }
                break;

            case CALL_BUSY:
                if (FaceTimeFragment.getStateFlags() == 1) {
                    clearTiming("M43", event.info.channelId);
                } else {
                    reportCallAbort(event);
                    Analysis.logEvent("M92", 0);
                }
                break;

            case LIVING:
                if (event.info != null) {
                    // A call counts as outgoing only for a stranger call while the state flags are
                    // 0.
                    boolean isCaller = !event.info.isFriend && FaceTimeFragment.getStateFlags() == 0;
                    reportCallTimings(isCaller, event.info);

                    clearTiming("M43", event.info.channelId);

                    // Re-logs the join state recorded earlier by MD34 for this channel, if any.
                    reportPeerJoin("MD36");
                }
                break;

            case LIVING_USER_HANGUP:
            case LIVING_HANGUP:
                if (event.info.isFriend) {
                    reportTimeCost("M30", event.info.channelId);
                } else {
                    reportStrangerChatFinish(event, ChattingTimingHangupButton.getLeftTime() <= 2);
                }
                clearTiming("M43", event.info.channelId);
                break;

            case PEER_ACK:
                // Remembered so later checks can tell whether the current call still matches the
                // acknowledged channel.
                currentChannelId = event.info.channelId;
                break;
        }
    }

    /**
     * Only mode-0 calls report M43, matching reportCallingStart, which starts it only for mode 0.
     */
    private static void reportCallAbort(CallAction event) {
        if (event.info.getMode() == 0)
            reportTimeCost("M43", event.info.channelId);
    }

    public static boolean isCurrentChannel() {
        CallInfo currentInfo = FaceTimeFragment.getCurrentCall();
        return currentInfo != null && TextUtils.equals(currentChannelId, currentInfo.channelId);
    }

    // 新注册的用户 统计
    public static void reportRegisteredUser() {
        reportHour("M02");

        // Clears the recorded-user set so M219 counting starts afresh for the new account.
        Analysis.logEvent("M03", 1);

        reportedUsers.clear();

        // 只统计一次
        String recordedUserId = Prefs.getString("analysis_register_user", "");
        // Only when reportLogin stored this same account id; removing the key makes M211 fire
        // once. A null gender, GENDER_MAN and any other value each map to their own label.
        if (recordedUserId != null && recordedUserId.equals(Account.get().id)) {
            Prefs.remove("analysis_register_user");
            Integer gender = Account.get().gender;
            Analysis.logEvent("M211"
                    , gender == null ? "未知" : (gender == User.GENDER_MAN ? "男" : "女"));
        }
    }

    public static void onAppStart() {
    }

    public static void reportCallingStart() {
        CallInfo info = CallManager.getInstance().getInfo();
        if (info != null && info.getMode() == 0) {
            startTiming("M43", info.channelId);
        }
    }

    /**
     * Buckets the both-like chat length: over 180 s gives 4, over 120 s 3, over 90 s 2, over 60 s
     * 1, otherwise 0. Example: marks 1,000,000 and 1,095,000 ms give 95 s and bucket 2.
     */
    public static void reportBothLikeDuration(CallInfo info) {
        if (info.isBothLike()) {
            Map<String, Object> extra = info.getExtra();

            // A missing key counts as 0. A call info parsed back from JSON holds its marks as Double.
            long bothLikeTime = extra.containsKey("bothLikeTime") ? ((Number) extra.get("bothLikeTime")).longValue() : 0;
            long endChatTime = extra.containsKey("endChatTime") ? ((Number) extra.get("endChatTime")).longValue() : 0;

            if (bothLikeTime > 0 && endChatTime > 0 && endChatTime > bothLikeTime) {
                int durationSeconds = (int) ((endChatTime - bothLikeTime) / 1000);
                Analysis.logEvent("M124"
                        , durationSeconds > 180 ? 4 : durationSeconds > 120 ? 3 : durationSeconds > 90 ? 2 : durationSeconds > 60 ? 1 : 0);

                // Zeroing the start mark makes a later call on the same info fail the bothLikeTime
                // > 0 check, so the duration is reported once.
                extra.put("bothLikeTime", 0L);
            }
        }
    }

    public static void reportMatchCount() {
        CallInfo info = FaceTimeFragment.getCurrentCall();
        if (info != null && info.getMode() == 0) {
            // Consumes the M21 timing started for the caller; a cost of 0 to 9 s also reports the
            // opposite-sex flag as M147, while a missing timing (-1) is skipped.
            int cost = reportTimeCost("M21", info == null ? "" : info.channelId);
            if (cost >= 0 && cost < 10) {
                reportOppositeSex("M147", info.getOpposite());
            }
        }
    }

    public static void reportOppositeSex(String eventId, User user) {
        if (user != null) {
            Analysis.logEvent(eventId, user.isOppositeSex() ? 1 : 0);

        }
    }

    public static void reportFriendEvent(String action) {
        reportUserEvent(FaceTimeFragment.getCurrentCall(), action);
    }

    public static void reportUserEvent(CallInfo current, String action) {
        reportCallEvent(current, "MD10", action);
    }

    public static void reportUserEvent(MatchedUserArea.MatchResult.UserToConnect user, String action) {
        reportCallEvent(CallInfo.fromSearchResult(user)
                , "MD10", action);
    }

    public static void reportMD25(String eventName) {
        reportCurrentEvent("MD25", eventName);
    }

    public static void reportMD25Current(String eventName) {
        CallInfo info = CallManager.getInstance().getInfo();
        if (info != null && info.getMode() == 0) {
            reportCallEvent(info, "MD25", eventName);
        }
    }

    public static void reportCurrentEvent(String action, String value) {
        reportCallEvent(FaceTimeFragment.getCurrentCall(), action, value);
    }

    public static void reportCallEvent(CallInfo current, String action, String value) {
        reportCallEvent(current, action, value, null);
    }

    /**
     * A null call info drops the event without logging.
     */
    public static void reportCallEvent(CallInfo current, String action, String value, Map<String, String> extraParams) {
        if (current != null) {
            sendCallReport(action, value, current.channelId, current.amICaller(), current.fromUser, current.toUser, extraParams);
        }
    }

    /**
     * Builds one map that holds the action itself as a key with its value, plus room, both users
     * and live status fields. extraParams is merged last, so its keys override the built ones. Any
     * exception while building the map silently drops the report.
     */
    private static void sendCallReport(String action, String value
            , String roomId, boolean amICaller, User fromUser, User toUser, Map<String, String> extraParams) {
        try {
            if (!shouldReport(action, roomId, amICaller ? fromUser : toUser)) return;

            HashMap<String, String> map = new HashMap<>(12);
            map.put(action, value);
            map.put("roomId", roomId);
            map.put("amICaller", String.valueOf(amICaller));

            map.put("fromId", fromUser.id);
            map.put("fromAgoraId", String.valueOf(fromUser.getAgoraIdInt()));
            map.put("fromPf", fromUser.pf);
            map.put("fromVer", String.valueOf(fromUser.ver));

            map.put("toId", toUser.id);
            map.put("toPf", toUser.pf);
            map.put("toAgoraId", String.valueOf(toUser.getAgoraIdInt()));
            map.put("toVer", String.valueOf(toUser.ver));

            map.put("agoraStatus",
                    CallManager.getInstance().getStatus() != null ? CallManager.getInstance().getStatus().name() : "unknown");
            map.put("faceTimeStatus",
                    FaceTimeFragment.getState() != null ? FaceTimeFragment.getState().name() : "unknown");
            map.put("isFriend",
                    FaceTimeFragment.getCurrentCall() != null ? String.valueOf(FaceTimeFragment.getCurrentCall().isFriend ? 1 : 0) : "unknown");

            if (extraParams != null) map.putAll(extraParams);

            Analysis.logEvent(action, map);
        } catch (Exception e) {

        }
    }

    // MD25 and MD10 are only sampled for newer Android peers: a third of the rooms, by the room id's last char
    private static boolean shouldReport(String action, String roomId, User firstUser) {
        // Other actions always pass. For MD25 and MD10, the user picked by amICaller must exist
        // and the room id must be non-empty, and the event is skipped only for Android users with
        // ver above 10632 whose room id's last character code is not divisible by 3. Example:
        // ending '0' (48) passes, ending '1' (49) is skipped.
        return !("MD25".equals(action) || "MD10".equals(action))
                || (!TextUtils.isEmpty(roomId) && firstUser != null
                && (!firstUser.isAndroid() || !(firstUser.ver > 10632 && (roomId.charAt(roomId.length() - 1) % 3) != 0)));
    }

    public static void reportRegError(String regType, int status) {
        try {
            HashMap<String, String> map = new HashMap<>(2);

            map.put("regType", regType);
            map.put("errorCode", String.valueOf(status));

            Analysis.logEvent("MD24", map);
        } catch (Exception e) {
        }
    }

    /**
     * M150 encodes the profile state: 3 for gender and name set, 1 for gender only, 2 for name
     * only, 0 for neither. M122 is 0 for FACEBOOK, 1 for PHONE_NUMBER, -1 otherwise.
     */
    public static void reportLogin(String regType) {
        boolean isGenderSet = LoginUtils.isGenderSet();
        boolean isNameSet = LoginUtils.isUserNameSet();
        if (isGenderSet && isNameSet) {
            Analysis.logEvent("M150", 3);
        } else if (isGenderSet) {
            Analysis.logEvent("M150", 1);
        } else if (isNameSet) {
            Analysis.logEvent("M150", 2);
        } else {
            Analysis.logEvent("M150", 0);
        }
        Analysis.logEvent("M122", "FACEBOOK".equals(regType) ? 0 : ("PHONE_NUMBER".equals(regType) ? 1 : -1));
        // Read back and removed by reportRegisteredUser to emit M211 once.
        Prefs.putString("analysis_register_user", Account.get().id);
    }

    public static void reportStopChatting(int stopChattingType) {
        CallInfo currentCall = FaceTimeFragment.getCurrentCall();
        if (currentCall == null || currentCall.getOpposite() == null) return;
        User opposite = currentCall.getOpposite();
        // Runs only while face time is active and the call has an opposite user; the reject
        // request is fire-and-forget.
        if (opposite == null || !FaceTimeFragment.isFaceTimeActive()) return;
        // (我，对方id，房间号)
        ApiHelper.getApi().rejectVideoCall(Account.get().id, opposite.id, currentCall.channelId)
                .subscribe(ApiSubscriber.create());

        HashMap<String, String> params = new HashMap<>(2);
        params.put("M148", String.valueOf(stopChattingType));
        params.put("roomId", currentCall.channelId);

        Analysis.logEvent("M148", params);
        // Types 0, 1 and 2 map to their own labels; any other value is reported as unknown.
        reportUserEvent(currentCall, stopChattingType == 0 ? "connecting stop chatting"
                : stopChattingType == 1 ? "connecting pause"
                : stopChattingType == 2 ? "connecting reject by me"
                : "connecting unknown"

        );
    }

    public static void reportConnectingStart(FaceTimeState oldState, User user) {
        if (oldState == FaceTimeState.STRANGER_CONNECTING) {
            Analysis.logEvent("MD09");
        }

    }

    /**
     * Only handles conversations of 1 to 20 messages with non-system friends. It looks for a sent,
     * non-call message after the first one and scans back to the nearest received message. It
     * reports only when the sent message is under 1 s old, so the report describes a reply that
     * was just sent, and it returns after the first report.
     */
    public static void reportReplyLatency(Friend friend, EMConversation conversation) {
        if (friend == null || conversation == null) return;

        if (friend.isSystemUser()) return;

        List<EMMessage> messages = conversation.getAllMessages();

        if (Utils.isCollectionEmpty(messages) || messages.size() > 20) return;

        int friendType = friend.isFriend() ? 0 : 2;

        for (int i = 0; i < messages.size(); i++) {
            EMMessage message = messages.get(i);

            if (i <= 0) continue;

            if (message.direct() != EMMessage.Direct.SEND) continue;

            if (message.getBooleanAttribute("chat_type_call", false)) continue;

            for (int j = i - 1; j >= 0; j--) {

                EMMessage previous = messages.get(j);

                if (previous == null) continue;

                if (previous.direct() != EMMessage.Direct.RECEIVE) continue;

                if (System.currentTimeMillis() - message.getMsgTime() >= 1000) continue;

                Analysis.logEvent("M194", friendType);

                // Example: received at 10:00:00 and replied at 10:12:00 gives 720,000 ms, which
                // falls in bucket 1 (10 to 30 minutes).
                long diff = message.getMsgTime() - previous.getMsgTime();

                if (diff < 10 * 60 * 1000) Analysis.logEvent("M195", 0);
                else if (diff < 30 * 60 * 1000) Analysis.logEvent("M195", 1);
                else if (diff < 3 * 60 * 60 * 1000) Analysis.logEvent("M195", 2);
                else if (diff < 24 * 60 * 60 * 1000) Analysis.logEvent("M195", 3);
                else Analysis.logEvent("M195", 4);

                return;
            }
        }
    }

    /**
     * Applies only to incoming friend calls with a channel id. MD34 records state 0 when an
     * activity is resumed, 2 when the keyguard is locked and 1 otherwise, keeping only this
     * channel. Other actions re-log the stored state for the same channel.
     */
    public static void reportPeerJoin(String action) {
        CallInfo info = CallManager.getInstance().getInfo();
        if (info != null && !TextUtils.isEmpty(info.channelId) && !info.amICaller() && info.isFriend) {
            String channel = info.channelId;
            if ("MD34".equals(action)) {
                int state = RuntimeValue.hasResumedActivity() ? 0 : Utils.isKeyguardLocked(App.getInstance()) ? 2 : 1;
                peerJoinStates.clear();
                peerJoinStates.put(channel, state);

                Analysis.logEvent(action, state);
            } else if (peerJoinStates.containsKey(channel)) {
                Analysis.logEvent(action, peerJoinStates.get(channel));
            }
        }
    }

    public static void reportError(Throwable t) {
        try {
            // When MathUtils.chance(0.3f) is true the error is skipped, so only part of the errors
            // are sent, and only while the network is connected.
            if (MathUtils.chance(0.3f)) return;
            if (NetUtils.isConnectedOrConnecting(App.getInstance())) {
                HashMap<String, String> map = new HashMap<>(2);
                map.put("error", Utils.getStackTraceString(t));
                map.put("error1", t.getClass().getName());

                Analysis.logEvent("MD38", map);
            }
        } catch (Throwable ignored) {
        }
    }

    public static void reportLikeMe(User user) {
        if (user != null) {
            // Fake users get M227 with no value; real users get M217 with 0 when they like the
            // current user and 1 otherwise.
            if (user.isFake()) Analysis.logEvent("M227");

            else Analysis.logEvent("M217", user.isLikeMe() ? 0 : 1);
        }
    }

    /**
     * Yes and No share one event per user kind: M228 for fake users and M218 for real ones, with 1
     * for yes and 0 for no.
     */
    public static void reportYesResult(User user) {
        if (user != null)
            Analysis.logEvent(user.isFake() ? "M228" : "M218", 1);
    }

    public static void reportNoResult(User user) {
        if (user != null)
            Analysis.logEvent(user.isFake() ? "M228" : "M218", 0);
    }

    public static void reportUserRecorded(String userId) {
        // Always logs 0 and marks the id, so a later batch does not count that user again.
        Analysis.logEvent("M219", 0);
        reportedUsers.add(userId);
    }

    /**
     * Logs 1 once for each id not yet in reportedUsers, so repeated batches count each user only
     * once.
     */
    public static void reportUsersRecorded(Set<String> userIds) {
        for (String userId : userIds) {
            if (!reportedUsers.contains(userId)) {
                Analysis.logEvent("M219", 1);
                reportedUsers.add(userId);
            }
        }
    }
}
