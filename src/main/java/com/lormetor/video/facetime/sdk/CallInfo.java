/*
 * Describes one call: channel id, caller and callee, friend mode, diamond cost, and an extra map
 * of timestamps and flags. The mark methods fill that map in during the call. Only fields tagged
 * @Expose take part in toJson and fromJson, so the extra map travels with the call.
 * Caller-relative helpers compare fromUser with the logged-in Account to find the opposite party.
 * Timing methods read the extra timestamps to compute chat duration and report analytics when the
 * chat or channel ends.
 */
package com.lormetor.video.facetime.sdk;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.lormetor.video.facetime.match.MatchedUserArea;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.feature.analysis.AnalysisHelper;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class CallInfo {

    @Expose
    public String channelId;
    @Expose
    public User fromUser;
    @Expose
    public User toUser;
    /**
     * mode and isFriend are kept in step by the constructors and setMode: any nonzero mode makes
     * isFriend true.
     */
    @Expose
    private int mode; // 0 陌生人聊天， 1 朋友聊天
    @Expose
    public boolean isFriend;
    /**
     * 附加参数
     */
    @Expose
    public HashMap<String, Object> extra = new HashMap<>();
    @Expose
    public int diamondToCost;


    public CallInfo(String channelId, User from, User to, int mode) {
        this.channelId = channelId;
        fromUser = from;
        toUser = to;
        this.mode = mode;
        this.isFriend = mode != 0;
    }

    public CallInfo(String channelId, User from, User to) {
        this(channelId, from, to, 0);
    }

    public CallInfo(String channelId, User from, User to, boolean friend) {
        this(channelId, from, to, friend ? 1 : 0);
    }

    public User getOpposite() {
        return amICaller() ? toUser : fromUser;
    }

    public String getOppositeId() {
        return getOpposite().id;
    }

    public String toJson() {
        String json = "";
        try {
            // Any serialization error yields an empty string rather than an exception.
            json = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
        } catch (Exception e) {
            // ignore
        }
        return json;
    }

    public static CallInfo fromJson(JSONObject json) {
        return CallInfo.fromJson(json.toString());
    }

    public static CallInfo fromJson(String json) {
        CallInfo info = null;
        // Empty input and parse failures both return null, so callers must null-check the result.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        try {
            info = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(json, CallInfo.class);
        } catch (Exception e) {
            // ignore
        }

        return info;
    }

    @Override
    public String toString() {
        return "CallInfo [" +
                " roomId = " + channelId +
                ", isFriend = " + isFriend +
                ", mode = " + mode +
                ", diamondToCost = " + diamondToCost +
                ", fromUser = " + fromUser.toSimpleText() +
                ", toUser = " + toUser.toSimpleText() +
                "]";
    }

    public boolean isSamePerson(CallInfo another) {
        // another must be non-null; two calls match when their opposite users have equal ids.
        return this.getOppositeId().equals(another.getOppositeId());
    }

    public boolean isSamePerson(User user) {
        return user != null && Utils.objectsEqual(user.id, getOppositeId());
    }

    public void markBothLike() {
        getExtra().put("bothLike", true);
        getExtra().put("bothLikeTime", Utils.now());
    }

    public boolean isBothLike() {
        // A missing key means false; the cast assumes the stored value is a Boolean, as
        // markBothLike or Gson leaves it.
        boolean bothLike = getExtra().containsKey("bothLike") && (Boolean) getExtra().get("bothLike");
        return bothLike;
    }

    public void markBeginChatting() {
        getExtra().put("beginChatTime", Utils.now());
    }

    public void markEndChatting() {
        // Only the first call records the end time and reports, so repeated hangup paths neither
        // overwrite the time nor report twice.
        if (!getExtra().containsKey("endChatTime")) {
            getExtra().put("endChatTime", Utils.now());
            AnalysisHelper.reportBothLikeDuration(this);
        }
    }

    public boolean isChatSuccess() {
        return getExtra().containsKey("beginChatTime");
    }

    public long getChatDuration() {
        // Values are read through Number because Gson turns numbers in an Object map into Double
        // after a JSON round trip. Example: begin 1000 and end 6000 give 5000; a missing
        // timestamp, or an end before the begin, gives 0.
        long beginTime = getExtra().containsKey("beginChatTime") ? ((Number) getExtra().get("beginChatTime")).longValue() : 0;
        long endTime = getExtra().containsKey("endChatTime") ? ((Number) getExtra().get("endChatTime")).longValue() : 0;
        MyLog.error("beginTime:" + beginTime + ";endTime:" + endTime);
        return (beginTime == 0 || endTime == 0 || endTime < beginTime) ? 0 : endTime - beginTime;
    }

    public void markJoinChannel() {
        getExtra().put("joinChannelTime", Utils.now());
    }

    public void markLeaveChannel(final long chatDuration) {
        final boolean chatSuccess = isChatSuccess();
        // Nothing is reported unless markJoinChannel ran; the reported value is the time since
        // joining divided by 1000, e.g. 30000 elapsed gives "30".
        if (getExtra().containsKey("joinChannelTime")) {
            Map<String, String> param = new HashMap<String, String>(2);
            param.put("agoraDuration", String.valueOf(chatDuration));
            param.put("connectSuccess", String.valueOf(chatSuccess));

            final long now = Utils.now();

            AnalysisHelper.reportCallEvent(CallInfo.this,
                    isFriend ? "MD19" : "MD18",
                    String.valueOf((now - ((Number) getExtra().get("joinChannelTime")).longValue()) / 1000),
                    param);
        }
    }

    public void markRejected() {
        setBoolean("rejected", true);
    }

    public boolean isRejected() {
        return getBoolean("rejected");
    }

    public void markUseFaceEffect() {
        setBoolean("userFaceEffect", true);
    }

    public boolean isUseFaceEffect() {
        return getBoolean("userFaceEffect");
    }

    public Map<String, Object> getExtra() {
        // Gson builds this class without running its constructors or field initializers, so a
        // deserialized object whose JSON lacks extra has it null; it is created here on demand.
        if (extra == null) {
            extra = new HashMap<String, Object>();
        }

        return extra;
    }

    public boolean amICaller() {
        // False when fromUser is null or its id differs from the logged-in account's id.
        return fromUser != null && Utils.objectsEqual(fromUser.id, Account.get().id);
    }

    public static CallInfo fromSearchResult(MatchedUserArea.MatchResult.UserToConnect userToConnect) {
        User from = userToConnect.amICaller() ? Account.get() : userToConnect.user;
        User to = userToConnect.amICaller() ? userToConnect.user : Account.get();
        // Falls back to the current time in milliseconds as the room id when the match supplied
        // none; the call always starts in stranger mode 0.
        String roomId = !TextUtils.isEmpty(userToConnect.roomId) ? userToConnect.roomId : String.valueOf(System.currentTimeMillis());

        CallInfo info = new CallInfo(roomId, from, to, 0);

        return info;
    }

    public boolean needInvite() {
        return isFriend;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        this.isFriend = mode != 0;
    }

    public void setBoolean(String key, boolean value) {
        getExtra().put(key, value);
    }

    public boolean getBoolean(String key) {
        // Missing keys read as false; the unboxing cast throws if the stored value is not a
        // Boolean.
        return getExtra().containsKey(key) && (boolean) getExtra().get(key);
    }

    public int getConnectTimeout() {
        // Mode 0 gets 12; every other mode gets 0.
        int timeout = 0;
        switch (mode) {
            case 0:
                timeout = 12;
                break;
            default:
                break;
        }
        return timeout;
    }
}
