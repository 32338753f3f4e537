/*
 * Extends User with call-history and relationship details that are read lazily from the inherited
 * extra map and cached in fields. The lastEvent entry yields a last-call status string and a
 * display time, relationship yields the like state, superLikeId is copied out, and apiOnline gives
 * the online flag. getLastState, getTime and getSuperLikeState each parse only while their cached
 * value is still unset, so later calls reuse the first result. Only the like state, like id and
 * discover flag are parceled on top of User's fields; the other cached values start at their
 * defaults after unparceling and are rebuilt from extra.
 */
package com.lormetor.video.feature.friend;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.utils.MyDateUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

@Keep
public class Friend extends User {
    /**
     * Lets Android rebuild a Friend from a Parcel through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Friend> CREATOR = new Parcelable.Creator<Friend>()
    {
        @Override
        public Friend createFromParcel(Parcel source) {
            return new Friend(source);
        }

        @Override
        public Friend[] newArray(int size) {
            return new Friend[ size ];
        }
    };
    /**
     * NONE also means the last event has not been parsed yet; getLastState uses it as the trigger
     * to call parseState.
     */
    public static final int LAST_STATE_BEING_NONE = 0;
    public static final int LAST_STATE_BEING_FRIEND = 1;//默认和好友状态
    public static final int LAST_STATE_CALL = 2;//已通话
    public static final int LAST_STATE_MISSED_CALL = 3;//收到未接来电
    public static final int LAST_STATE_REFUSED_CALL = 4;//拒绝来电
    public static final int LAST_STATE_BEING_NO_ANSWER = 5;//未接通
    public static final int LAST_STATE_CANCELED_CALL = 6;//取消拨打
    public static final int LAST_STATE_NO_ANSWER = 7;// 无人接
    private int lastState = LAST_STATE_BEING_NONE;

    /**
     * INVALID marks a like state not yet derived from extra, and setSuperLikeState refuses it so
     * the cached value cannot be reset to unparsed through the setter.
     */
    public static final int STATE_SUPERLIKE_INVALID = -1;
    public static final int STATE_SUPERLIKE_NONE = 0; //和对方是stranger
    public static final int STATE_SUPERLIKE_HE_LIKE_ME = 1; //收到对方like
    public static final int STATE_SUPERLIKE_ME_LIKE_HE = 2; //发送like给对方
    public static final int STATE_SUPERLIKE_BOTH_LIKE = 3; //双方相互like，是friends
    protected int superLikeState = STATE_SUPERLIKE_INVALID;

    /**
     * Length of the last call in seconds, filled only when parseState finds a connected call.
     */
    private long duration;
    private String time = "";
    public boolean isFromDiscover = false;

    private boolean isOnline;

    public String getLastState(){
        // parseState leaves lastState at BEING_FRIEND or higher once it gets past JSON reading, so
        // the parse normally runs once; if the JSON fails to read, it stays NONE and is tried
        // again on the next call.
        if(lastState == LAST_STATE_BEING_NONE && extra != null){
            parseState();
        }
        return getStringByState();
    }

    public String getTime() {
        // A blank cache is refilled from lastEvent, and parseTime returns "" when it cannot, so
        // such a Friend re-parses on every call.
        if (Utils.isBlank(time)) {
            time = parseTime();
        }
        return time;
    }

    public void setTime(Date lastContactTs) {
        // A null date or one before the epoch leaves the current time string unchanged.
        if (lastContactTs == null || lastContactTs.getTime() < 0) {
            return;
        }
        // Events on the current day use sdfByToday, and all others use sdfByDefault.
        SimpleDateFormat timeFormat = MyDateUtils.isSameDay(lastContactTs.getTime()) ? sdfByToday : sdfByDefault;
        this.time = timeFormat.format(lastContactTs);
    }

    protected String doTimeByFormat(long lastEventTime) {
        // An already cached time wins over the passed timestamp, so parsing never overwrites a
        // time set through setTime.
        if (!Utils.isBlank(time)) {
            return time;
        } else {
            Date lastContactTs = new Date(lastEventTime);
            SimpleDateFormat timeFormat = MyDateUtils.isSameDay(lastEventTime) ? sdfByToday : sdfByDefault;
            return timeFormat.format(lastContactTs);
        }
    }

    private String getStringByState(){
        String state;
        if(lastState == LAST_STATE_CALL){
            // Example: duration 125 gives min 2 and sec 5, so the string reads 02:05; zero or
            // negative uses the text without a time.
            if(duration > 0) {
                long min = duration / 60;
                long sec = duration % 60;
                String mSec = String.format("%02d:%02d", min, sec);
                state = App.getInstance().getResources().getString(R.string.friend_state_call_has_time, mSec);
            }else{
                state = App.getInstance().getResources().getString(R.string.friend_state_call_no_time);
            }
        }else if(lastState == LAST_STATE_MISSED_CALL){
            state = App.getInstance().getResources().getString(R.string.friend_state_missed_call);
        }else if(lastState == LAST_STATE_REFUSED_CALL){
            state = App.getInstance().getResources().getString(R.string.friend_state_refused_call);
        }else if(lastState == LAST_STATE_BEING_NO_ANSWER){
            state = App.getInstance().getResources().getString(R.string.friend_state_being_no_answer);
        }else if(lastState == LAST_STATE_CANCELED_CALL){
            state = App.getInstance().getResources().getString(R.string.friend_state_canceled_call);
        }else if(lastState == LAST_STATE_NO_ANSWER) {
            state = App.getInstance().getResources().getString(R.string.friend_state_no_answer);
        } else {
            state = App.getInstance().getResources().getString(R.string.friend_state_being_friend);
        }

        return state;
    }

    public boolean isOnline() {
        if(extra!= null){
            // If extra exists but has no apiOnline entry, the result is false rather than the
            // isOnline field; only a failing read, such as a non-Boolean value, falls back to the
            // field.
            try {
                Boolean apiOnline = (Boolean) extra.get("apiOnline");
                return apiOnline != null && apiOnline;
            } catch (Exception e) {

            }
        }
        return isOnline;
    }

    public boolean isFriend(){
        return getSuperLikeState() == STATE_SUPERLIKE_BOTH_LIKE;
    }

    public boolean isStranger() {
        return getSuperLikeState() == STATE_SUPERLIKE_NONE;
    }


    public int getSuperLikeState() {
        // With no extra map the state is forced to NONE on every call, which replaces any value
        // given to setSuperLikeState.
        if (extra == null) {
            this.superLikeState = STATE_SUPERLIKE_NONE;
        } else if (superLikeState == STATE_SUPERLIKE_INVALID) {
            Object o = extra.get("relationship");
            if (o != null) {
                String relationship = String.valueOf(o);
                this.superLikeState = parseSuperLikeState(relationship);
            } else {
                this.superLikeState = STATE_SUPERLIKE_NONE;
            }

        }
        return superLikeState;
    }

    public void setSuperLikeState(int superLikeState) {
        // Only values above INVALID (0 to 3 for the defined states) are stored; anything else is
        // ignored.
        if (superLikeState > STATE_SUPERLIKE_INVALID) {
            this.superLikeState = superLikeState;
        }
    }

    public boolean hasSuperlikeStatus() {
        int state = getSuperLikeState();
        return state == STATE_SUPERLIKE_ME_LIKE_HE || state == STATE_SUPERLIKE_HE_LIKE_ME;
    }

    protected int parseSuperLikeState(String relationship) {
        int state = STATE_SUPERLIKE_NONE;
        // Exact, case-sensitive match on the four known words; blank or unknown text gives NONE.
        if (!Utils.isBlank(relationship)) {
            if ("like".equals(relationship)) {
                state = STATE_SUPERLIKE_ME_LIKE_HE;
            } else if ("liked".equals(relationship)) {
                state = STATE_SUPERLIKE_HE_LIKE_ME;
            } else if ("friends".equals(relationship)) {
                state = STATE_SUPERLIKE_BOTH_LIKE;
            } else if ("strangers".equals(relationship)) {
                state = STATE_SUPERLIKE_NONE;
            }
        }
        return state;
    }

    protected String superLikeId;

    public String getSuperLikeId() {
        if (extra == null) {
            return superLikeId;
        } else {
            // The id is copied from extra only while the cached value is blank, so a non-blank
            // value, once set, is kept.
            if (Utils.isBlank(superLikeId)) {
                Object o = extra.get("superLikeId");
                if (o != null) {
                    this.superLikeId = String.valueOf(o);
                }
            }
            return superLikeId;
        }
    }

    private void parseState(){
        String from;
        String eventType;
        JSONObject jsonObject;
        // This local shadows the extra field: this.extra is the user map read below, while extra
        // later holds the event's own nested JSON object.
        JSONObject extra;
        long eventTime;
        try {
            // lastEvent is stringified first, so it must render as JSON text; a Map rendered by
            // toString may fail here, and the method then returns with nothing changed.
            jsonObject = new JSONObject(String.valueOf(this.extra.get("lastEvent")));
            from = jsonObject.optString("from");
            jsonObject.optString("to");
            eventType = jsonObject.optString("eventType");

            eventTime = jsonObject.optLong("eventTime");
        } catch (Exception e) {
            MyLog.verbose("parseState error:" + e);
            return;
        }

        if(eventTime > 0) {
            // Goes through doTimeByFormat, so a time already cached is kept and this only fills an
            // empty one.
            try {
                time = doTimeByFormat(eventTime);
            } catch (Throwable t) {
            }
        }

        // When from equals this friend's id, the event came from the friend; the same event type
        // can map differently by direction, for example CALL_CANCEL gives CANCELED_CALL here but
        // MISSED_CALL below.
        if(Utils.objectsEqual(from, id)){
            //from对方
            if("CALL_CANCEL".equals(eventType) || "INCOMING_HANGUP".equals(eventType)){
                lastState = LAST_STATE_CANCELED_CALL;
            }else if("CALL_HANGUP".equals(eventType) || "INCOMING_REJECT".equals(eventType)){
                lastState = LAST_STATE_REFUSED_CALL;
            }else if("CALL_BUSY".equals(eventType) || "MISSED_CALL".equals(eventType)){
                lastState = LAST_STATE_BEING_NO_ANSWER;
            }else if("LIVING_HANGUP".equals(eventType) || "LIVING_USER_HANGUP".equals(eventType)){
                lastState =  LAST_STATE_CALL;
            }else if("NO_ANSWER".equals(eventType)) {
                lastState =  LAST_STATE_NO_ANSWER;
            }
        }else{
            //to对方
            if("CALL_CANCEL".equals(eventType) || "INCOMING_HANGUP".equals(eventType)){
                lastState = LAST_STATE_MISSED_CALL;
            }else if("CALL_HANGUP".equals(eventType) || "INCOMING_REJECT".equals(eventType)){
                lastState = LAST_STATE_REFUSED_CALL;
            }else if("CALL_BUSY".equals(eventType) || "MISSED_CALL".equals(eventType)){
                lastState = LAST_STATE_MISSED_CALL;
            }else if("LIVING_HANGUP".equals(eventType) || "LIVING_USER_HANGUP".equals(eventType)){
                lastState = LAST_STATE_CALL;

            }else if("NO_ANSWER".equals(eventType)){
                lastState = LAST_STATE_NO_ANSWER;
            }
        }
        // An unrecognised event type leaves NONE, which is turned into BEING_FRIEND so
        // getLastState stops re-parsing.
        if(this.lastState == LAST_STATE_BEING_NONE){
            //没有状态None
            lastState = LAST_STATE_BEING_FRIEND;
        }else if(this.lastState == LAST_STATE_CALL){
            extra = jsonObject.optJSONObject("extra");
            // The event duration is divided by 1000, for example 125000 becomes 125 seconds.
            if(extra != null)
                duration = extra.optLong("duration") / 1000;
        }
    }

    /**
     * Copies the User's fields one by one; extra is assigned by reference, so both objects share
     * the same map, and superLikeState starts as INVALID so it is derived lazily.
     */
    public Friend(User user) {
        super();

        this.id = user.id;
        this.code = user.code;
        this.age = user.age;
        this.name = user.name;
        this.email = user.email;
        this.regEmail = user.regEmail;
        this.birthday = user.birthday;
        this.location = user.location;
        this.facebookId = user.facebookId;
        this.gender = user.gender;
        this.avatar = user.avatar;
        this.gifAvatar = user.gifAvatar;
        this.pf = user.pf;
        this.ver = user.ver;
        this.extra = user.extra;
    }

    public Friend() {
        super();
    }

    /**
     * The read order must match writeToParcel exactly: User's fields, then like state, like id,
     * and the discover flag as 1 or 0.
     */
    protected Friend(Parcel in) {
        super(in);
        this.superLikeState = in.readInt();
        this.superLikeId = in.readString();
        this.isFromDiscover=in.readInt()==1?true:false;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(superLikeState);
        dest.writeString(superLikeId);
        dest.writeInt(isFromDiscover?1:0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The id literal must stay equal to the one checked in isSystemUser, or the system user would
     * not be recognised.
     */
    public static final Friend getSystemUser() {
        Friend systemFriend = new Friend();
        systemFriend.id = "100000000";
        systemFriend.name = App.getInstance().getString(R.string.mesh_team);
        systemFriend.ver = 0;
        return systemFriend;
    }
    public final boolean isSystemUser() {
        return "100000000".equals(id);
    }

    protected String parseTime() {
        try {
            long eventTime;
            Object o = extra.get("lastEvent");
            // lastEvent may already be a Map, whose eventTime must be a Double; any other type
            // throws, is caught below and yields "".
            if (o instanceof Map) {
                eventTime = ((Double) ((Map) o).get("eventTime")).longValue();
            } else {
                JSONObject jsonObject = new JSONObject(String.valueOf(this.extra.get("lastEvent")));
                eventTime = jsonObject.optLong("eventTime");
            }
            // A zero or missing event time gives "", which leaves getTime's cache blank.
            return eventTime > 0 ? doTimeByFormat(eventTime) : "";
        } catch (Exception e) {
            MyLog.verbose("parseTime error:" + e);
        }

        return "";
    }
}
