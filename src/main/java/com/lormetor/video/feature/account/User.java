/*
 * Holds one user's profile as received from the server and passes it between Android components
 * through Parcel. Many getters read a field first and, when it is empty, zero or a negative
 * marker, fall back to a key in the loosely typed extra map; some keep the result in a field and
 * others read extra on every call. Like state is also kept in two static maps keyed by user id, so
 * every User instance with the same id sees the same like updates. The Parcel constructor and
 * writeToParcel must list fields in the same order.
 */
package com.lormetor.video.feature.account;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.feature.usercenter.userinfo.CommonInterest;
import com.lormetor.video.feature.usercenter.userinfo.EducationEntity;
import com.lormetor.video.feature.usercenter.userinfo.WorkEntity;
import com.lormetor.video.utils.MockUtils;
import com.lormetor.video.utils.MyDateUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.StringUtils;
import com.lormetor.video.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 用户信息
 */
@Keep
public class User implements Parcelable {

  // 是否启用系统用户的开关
  public static final boolean ENABLE_SYSTEM_USER = true;
  // 系统用户id
  public static final String SYSTEM_USER_ID = "100000000";

  public static final String USER_TYPE_COMMON = "COMMON";

  public static final String USER_TYPE_FAKE = "FAKE";

  /**
   * The four shared date formats are built from string resources in the static block below, so
   * App.getInstance() must already exist when this class is first loaded.
   */
  protected static SimpleDateFormat sdfByToday;
  protected static SimpleDateFormat sdfByMonthDay;
  protected static SimpleDateFormat sdfByYear;
  protected static SimpleDateFormat sdfByDefault;
  public static final String BADGE_CLOASE_TO_YOU = "CloseToYou";
  public static final String BADGE_SAME_CITY = "SameCity";
  public static final String BADGE_COMMON_INTEREST = "CommonInterest";
  public static final String BADGE_FEATURED = "Featured";

  static {
    sdfByToday = new SimpleDateFormat(App.getInstance().getString(R.string.date_format_by_today));
    sdfByMonthDay = new SimpleDateFormat(App.getInstance().getString(R.string.date_format_by_month));
    sdfByYear = new SimpleDateFormat(App.getInstance().getString(R.string.date_format_by_year));
    sdfByDefault =
        new SimpleDateFormat(App.getInstance().getString(R.string.date_format_by_default));
  }

  /**
   * A value above zero is returned as is by getAge; zero or less makes getAge derive the age from
   * birthday.
   */
  @Expose public int age;
  @Expose public String id;
  @Expose public String code = "";
  @Expose public Integer gender = GENDER_UNKNOWN;
  @Expose public String name;
  @Expose public double distance;
  @Expose public String email;
  @Expose public String regEmail;
  @Expose public long birthday;
  @Expose public String location;
  @Expose public String avatar;
  @Expose public String gifAvatar;
  @Expose public String facebookId;
  @Expose public String pf;
  @Expose public Integer ver;
  public ArrayList<CommonInterest> myInterests;
  public ArrayList<CommonInterest> commonInterests;
  @Expose public ArrayList<EducationEntity> educations;
  @Expose public ArrayList<WorkEntity> works;
  @Expose public String lastEducationSchool;
  @Expose public String lastWorkCompany;
  @Expose public String lastWorkPosition;
  @Expose public Integer matchGender = GENDER_WOMAN;
  @Expose public boolean visible = true;            // 为 false 时启用清空聊天
  @Expose public boolean visibleInDiscovery = true; // 是否允许出现在发现页面
  /**
   * Server-defined keys such as distance, remarkName, likeUpCount, badge and video are read from
   * here by the lazy getters. Gson puts JSON numbers into a map of Object as Double, which is why
   * several getters cast to Double.
   */
  @Expose public HashMap<String, Object> extra;
  // 用户简介（自我介绍）
  @Expose public String introduction;

  @Expose
  public String userType = USER_TYPE_COMMON;

  // 格式后的距离描述
  protected String distanceByConvert = null;
  @Expose public long agoraId;
  @Expose
  public long totalChatTime;  // 总聊天时长
  @Expose
  public long attractiveness;
  @Expose
  public long friendliness;
  // 用户信息相关字段，Profile 拼接后的
  private String profile;

  // 最后的liked时间 格式化后的字符串
  private String likedTimeByFormat;
  //短视频列表
  private List<VideoInfo> mVideoList;

  /**
   * 男性
   */
  public static final Integer GENDER_MAN = 1;

  /**
   * 女性
   */
  public static final Integer GENDER_WOMAN = 0;

  /**
   * 未知
   */
  public static final Integer GENDER_UNKNOWN = 2;

  public static final String BIRTHDAY_DATE_FORMAT = "yyyy-MM-dd";

  /**
   * Parcel copies skip this constructor, but the field initializers still run for them, so fields
   * that are not parcelled, such as userType and visible, come back as COMMON and true.
   */
  public User() {
    avatar = "";
    gifAvatar = "";
    gender = GENDER_UNKNOWN;
  }

  /**
   * internal use
   *
   * @param in Parcel
   */
  protected User(Parcel in) {
    // The read order must match writeToParcel field for field; adding a field means adding it at
    // the same position in both methods.
    id = in.readString();
    code = in.readString();
    age = in.readInt();
    name = in.readString();
    distance = in.readDouble();
    email = in.readString();
    regEmail = in.readString();
    birthday = in.readLong();
    location = in.readString();
    facebookId = in.readString();
    avatar = in.readString();
    gifAvatar = in.readString();
    pf = in.readString();
    // ver goes through readValue/writeValue, so a null Integer survives the round trip, unlike
    // gender, which is written as a plain int.
    ver = (Integer) in.readValue(Integer.class.getClassLoader());
    myInterests = in.createTypedArrayList(CommonInterest.CREATOR);
    commonInterests = in.createTypedArrayList(CommonInterest.CREATOR);
    educations = in.createTypedArrayList(EducationEntity.CREATOR);
    works = in.createTypedArrayList(WorkEntity.CREATOR);
    distanceByConvert = in.readString();
    lastEducationSchool = in.readString();
    lastWorkCompany = in.readString();
    lastWorkPosition = in.readString();
    extra = in.readHashMap(HashMap.class.getClassLoader());
    introduction = in.readString();
    gender = in.readInt();
    likeUpCount = in.readInt();
    badge = in.readString();

    avatarWidth = in.readInt();
    avatarHeight = in.readInt();
    agoraId = in.readLong();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(code);
    dest.writeInt(age);
    dest.writeString(name);
    dest.writeDouble(distance);
    dest.writeString(email);
    dest.writeString(regEmail);
    dest.writeLong(birthday);
    dest.writeString(location);
    dest.writeString(facebookId);
    dest.writeString(avatar);
    dest.writeString(gifAvatar);
    dest.writeString(pf);
    dest.writeValue(ver);
    dest.writeTypedList(myInterests);
    dest.writeTypedList(commonInterests);
    dest.writeTypedList(educations);
    dest.writeTypedList(works);
    dest.writeString(distanceByConvert);
    dest.writeString(lastEducationSchool);
    dest.writeString(lastWorkCompany);
    dest.writeString(lastWorkPosition);
    dest.writeMap(extra);
    dest.writeString(introduction);
    // A null gender is written as GENDER_UNKNOWN because writeInt cannot take null; readers
    // therefore never get null back.
    dest.writeInt(gender == null ? GENDER_UNKNOWN : gender);
    dest.writeInt(likeUpCount);
    dest.writeString(badge);
    dest.writeInt(avatarWidth);
    dest.writeInt(avatarHeight);
    dest.writeLong(agoraId);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Unmarshals through the Parcel constructor; newArray only allocates the array, with every slot
   * null.
   */
  public static final Creator<User> CREATOR = new Creator<User>() {
    @Override
    public User createFromParcel(Parcel in) {
      return readUser(in);
    }

    @Override
    public User[] newArray(int size) {
      return newUserArray(size);
    }

    public User readUser(Parcel in) {
      return new User(in);
    }

    public User[] newUserArray(int size) {
      return new User[size];
    }
  };

  /**
   * 头像地址
   *
   * @return 头像地址，没有头像时返回空字符串
   */
  public String getAvatar() {
    // Returns "" for null or empty, so callers never receive null here.
    return (!TextUtils.isEmpty(avatar)) ? avatar : "";
  }

  public String getEmail() {
    return (!TextUtils.isEmpty(email)) ? email : "";
  }

  public boolean hasAvatar() {
    return !TextUtils.isEmpty(getAvatar());
  }

  public boolean hasGifAvatar() {
    return !TextUtils.isEmpty(gifAvatar);
  }

  public int getGender() {
    return (gender == null) ? GENDER_UNKNOWN : gender;
  }

  public boolean isMan() {
    // A null gender counts as male here, while getGender maps null to GENDER_UNKNOWN.
    return (gender == null) || gender.equals(GENDER_MAN);
  }

  public int getAge() {
    // A positive age is returned as is, so an age computed once from birthday is kept.
    if (age > 0) {
      return age;
    } else if (birthday <= 0) {
      return 0;
    } else {
      // 364 天的毫秒数
      int years = (int) (Utils.elapsedMillisSince(birthday) / 31449600000L);
      if (years > 0 && years < 100) {
        age = years;
      }
      return age;
    }
  }

  public String getDistanceByConvert(Context context) {
    // The text is computed once; after that the cached string is returned even if the context or
    // the distance changes.
    if (distanceByConvert == null) {
      double dis = getDistance();
      if (dis <= 0) {
        distanceByConvert = "";
      } else if (dis < 3218.0) {
        distanceByConvert = context.getResources().getString(R.string.user_info_distance_nearby);
      } else {
        int distanceInMiles = (int) (dis / 1609.0);
        distanceByConvert = distanceInMiles + " miles";
      }
    }
    return distanceByConvert;
  }

  public double getDistance() {
    // Read from extra only while the field is not positive, and the value is stored back into
    // distance. A value that is not a Double gives 1.0, which getDistanceByConvert then shows as
    // nearby.
    if (distance <= 0 && extra != null) {
      Object obj = extra.get("distance");
      if (obj != null) {
        try {
          distance = (Double) obj;
        } catch (Exception e) {
          distance = 1.0;
        }
      }
    }
    return distance;
  }

  public String getProfileData() {
    // A blank result is not remembered, so a user with none of the three fields rebuilds the empty
    // string on every call.
    if (Utils.isBlank(profile)) {
      StringBuilder builder = new StringBuilder();

      // Example: position "Designer", company "Studio", school "Academy" gives "Designer,
      // Studio\nAcademy"; with only the school set it is just "Academy".
      if (!Utils.isBlank(lastWorkPosition)) {
        builder.append(lastWorkPosition);
      }

      if (!Utils.isBlank(lastWorkCompany)) {
        if (builder.length() > 0) {
          builder.append(", ");
        }
        builder.append(lastWorkCompany);
      }

      if (!Utils.isBlank(lastEducationSchool)) {
        if (builder.length() > 0) {
          builder.append("\n");
        }
        builder.append(lastEducationSchool);
      }

      profile = builder.toString();
    }

    return profile;
  }

  public ArrayList<CommonInterest> getCommonInterestList() {
    // Without extra the field is returned as is, which may be null. Once built, the list is
    // cached, even when it is empty.
    if (extra == null) {
      return commonInterests;
    } else if (commonInterests != null) {
      return commonInterests;
    }

    Object obj = extra.get("commonInterests");

    commonInterests = new ArrayList<>();

    if (obj != null) {
      try {
        // Elements of an already parsed List are kept even when blank, while the JSON-string
        // branch below drops blank names.
        if (obj instanceof List) {

          List list = (List) obj;

          for (int i = 0; i < list.size(); i++) {
            CommonInterest interest = new CommonInterest(String.valueOf(list.get(i)));
            commonInterests.add(interest);
          }
        } else {
          JSONArray jsonArray = new JSONArray(String.valueOf(obj));
          int size = jsonArray.length();

          for (int i = 0; i < size; i++) {
            String name = jsonArray.optString(i);
            if (!Utils.isBlank(name)) {
              CommonInterest interest = new CommonInterest(name);
              commonInterests.add(interest);
            }
          }
        }
      } catch (JSONException e) {
        MyLog.debug("getInterestList " + e);
      }
    }

    return commonInterests;
  }

  /**
   * Same parsing as getCommonInterestList, but from the interests key into myInterests.
   */
  public ArrayList<CommonInterest> getMyInterestList() {
    if (extra == null) {
      return myInterests;
    } else if (myInterests != null) {
      return myInterests;
    }

    Object obj = extra.get("interests");

    myInterests = new ArrayList<>();

    if (obj != null) {
      try {
        if (obj instanceof List) {

          List list = (List) obj;

          for (int i = 0; i < list.size(); i++) {
            CommonInterest interest = new CommonInterest(String.valueOf(list.get(i)));
            myInterests.add(interest);
          }
        } else {
          JSONArray jsonArray = new JSONArray(String.valueOf(obj));
          int size = jsonArray.length();

          for (int i = 0; i < size; i++) {
            String name = jsonArray.optString(i);
            if (!Utils.isBlank(name)) {
              CommonInterest interest = new CommonInterest(name);
              myInterests.add(interest);
            }
          }
        }
      } catch (JSONException e) {
        MyLog.debug("getInterestList " + e);
      }
    }

    return myInterests;
  }

  public boolean isSelf() {
    return StringUtils.stringEquals(id, Account.get().id);
  }


  public String getLikedTimeByFormat() {
    if (extra == null) {
      return likedTimeByFormat;
    } else if (likedTimeByFormat != null) {
      return likedTimeByFormat;
    }

    // friendTime must be a Double, because Gson stores numbers that way; a missing or differently
    // typed value throws and caches "". The number is handed to Date as milliseconds.
    Object obj = extra.get("friendTime");
    try {
      long seconds = ((Double) obj).longValue();
      boolean sameDay = MyDateUtils.isSameDay(seconds);
      // Picks the shortest format that still identifies the moment: the today format for the same
      // day, month-day within the same year, and the year format otherwise.
      if (sameDay) {
        likedTimeByFormat = sdfByToday.format(new Date(seconds));
      } else if (MyDateUtils.isSameYear(seconds)) {
        likedTimeByFormat = sdfByMonthDay.format(new Date(seconds));
      } else {
        likedTimeByFormat = sdfByYear.format(new Date(seconds));
      }
    } catch (Exception e) {
      likedTimeByFormat = "";
    }


    return likedTimeByFormat;
  }

  public String getUserName() {
    // A non-blank remarkName in extra wins over the user's own name.
    String rematk = extra == null ? null : (String) extra.get("remarkName");
    return Utils.isBlank(rematk) ? name : rematk;
  }

  /**
   * 设置备注名，没有 extra 时直接替换用户名
   */
  public void setRemarkName(String remark) {
    if (extra != null) {
      extra.put("remarkName", remark);
    } else {
      // Without extra the remark replaces name itself, so the original name is not kept anywhere.
      name = remark;
    }
  }

  public String getWorkOrEducation() {
    // Example: company "Studio" with position "Designer" gives "Designer, Studio"; with no company
    // the school is used, then the position alone, then "".
    if (!TextUtils.isEmpty(lastWorkCompany)) {
      return Utils.isBlank(lastWorkPosition) ? lastWorkCompany : (lastWorkPosition + ", " + lastWorkCompany);
    } else if (!TextUtils.isEmpty(lastEducationSchool)) {
      return lastEducationSchool;
    } else {
      return Utils.isBlank(lastWorkPosition) ? "" : lastWorkPosition;
    }
  }

  public String getLocationAndDistance() {
    StringBuilder builder = new StringBuilder();
    if (!TextUtils.isEmpty(location)) {
      builder.append(location);
    }

    // Reads through getDistanceByConvert with the application context, so this call also fills the
    // distance-text cache.
    String distance = getDistanceByConvert(App.getInstance());
    // The "0.0" and "0" checks keep a zero distance out of the text; the converter itself yields
    // "" for zero.
    if (!TextUtils.isEmpty(distance) && !"0.0".equals(distance) && !"0".equals(distance)) {
      if (builder.length() > 0) {
        builder.append(", ");
      }
      builder.append(distance);
    }
    MyLog.debug("getLocationAndDistance:" + builder.toString() + ";location:" + location + ";distance:" + distance);
    return builder.toString();
  }

  public String getIntroduction() {
    return introduction;
  }

  public Integer getVer() {
    return ver;
  }

  public void setIntroduction(String introduction) {
    this.introduction = introduction;
  }

  /**
   * @return 用户id
   */
  public String getUserId() {
    return id;
  }

  public long getAgoraId() {
    return agoraId;
  }

  public int getAgoraIdInt() {
    // A narrowing cast keeps only the low 32 bits, so an id above Integer.MAX_VALUE comes back
    // with a different, possibly negative, value.
    return (int) getAgoraId();
  }

  public String getAgoraAccount() {
    return id;
  }

  public boolean isOppositeSex() {
    // Compares against the signed-in account, so two unknown genders count as the same sex.
    return Account.get().getGender() != getGender();
  }


  /**
   * 用户是否启用清空聊天功能
   *
   * @return result
   */
  public boolean isEnableCleanChat() {
    // visible is stored inverted: clean chat is enabled exactly when visible is false.
    return !visible;
  }

  public void setEnableCleanChat(boolean enable) {
    visible = !enable;
  }

  /**
   * 用户是否允许在发现界面曝光
   *
   * @return result
   */
  public boolean isVisibleInDiscovery() {
    return visibleInDiscovery;
  }


  public void setVisibleInDiscovery(boolean enable) {
    visibleInDiscovery = enable;
  }

  /**
   * 用户是否是VIP
   *
   * @return result
   */
  public boolean isVip() {
    if (extra == null) {
      return false;
    }

    try {
      // A missing key unboxes null and throws, which ends in false; only an explicit false for
      // subscriptionExpired means VIP.
      return !(boolean) extra.get("subscriptionExpired");
    } catch (Exception e) {
      return false;
    }
  }

  /**
   * 设置用户VIP或者UnVIP
   */
  public void setVip(boolean vip) {
    // Without extra there is nowhere to store the flag, so the call does nothing.
    if (extra == null) {
      return;
    }

    try {
      extra.put("subscriptionExpired", !vip);
    } catch (Exception e) {
    }
  }

  /**
   * 获取VIP剩余时间
   */
  public long getVipDuration() {
    if (extra == null) {
      return 0;
    }

    try {
      // Only a Double value is accepted; a missing key or any other type gives 0.
      return ((Double) extra.get("subscriptionExpiresIn")).longValue();
    } catch (Exception e) {
      // ignore
    }

    return 0;
  }

  public String toSimpleText() {
    return "User [id = " + id + ", name = " + name + ", agoraId = " + agoraId +
        ", gender = " + gender + ", pf = " + pf + ", ver = " + ver + "]";
  }

  public boolean isAndroid() {
    return "android".equalsIgnoreCase(pf);
  }

  public boolean isIos() {
    return "ios".equalsIgnoreCase(pf);
  }

  public boolean isValid() {
    return !Utils.isBlank(getUserId());
  }

  /**
   * Shared by all instances and keyed by user id. removeEldestEntry caps the map at 100 entries,
   * dropping the earliest inserted key once a 101st is added; putting an existing key again does
   * not move it.
   */
  private static LinkedHashMap<String, Integer> sLikeMap =
      new LinkedHashMap<String, Integer>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Integer> eldest) {
          return size() > 100;
        }
      };
  private static LinkedHashMap<String, Boolean> sHasLikeUpMap =
      new LinkedHashMap<String, Boolean>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Boolean> eldest) {
          return size() > 100;
        }
      };

  /**
   * 我是否给他点过赞
   */
  public boolean hasLikeUp() {
    // 优先查缓存
    Boolean result = sHasLikeUpMap.get(getUserId());
    // Only a cached true short-circuits; a cached false still falls through to extra, which may
    // report true.
    if (result != null && result) {
      return result;
    }

    if (extra == null) {
      return false;
    }

    try {
      Object obj = extra.get("isLikeUp");
      // Going through String.valueOf accepts both a Boolean and the text "true", ignoring case.
      return (obj != null) && Boolean.parseBoolean(String.valueOf(obj));
    } catch (Exception e) {
      return false;
    }
  }

  public void setHasLikeUp(boolean hasLikeUp) {
    if (extra == null) {
      // extra is created when absent so the flag is kept on the object as well as in the static
      // cache.
      extra = new HashMap<>();
    }
    extra.put("isLikeUp", hasLikeUp);

    // 同时写入缓存
    sHasLikeUpMap.put(getUserId(), hasLikeUp);
  }

  /**
   * 是否有在线通知
   */
  public boolean hasOnlineNotification() {
    if (extra == null) {
      return false;
    }

    try {
      Object obj = extra.get("notify");
      if (obj == null) {
        return false;
      }
      // A Boolean is used directly; any other type is parsed from its text, so only "true",
      // ignoring case, counts.
      if (obj instanceof Boolean) {
        return (boolean) obj;
      } else {
        return Boolean.parseBoolean(String.valueOf(obj));
      }
    } catch (Exception e) {
      return false;
    }
  }

  public void setOnlineNotification(boolean hasNotification) {
    if (extra == null) {
      extra = new HashMap<>();
    }
    extra.put("notify", hasNotification);
  }

  /**
   * -1 marks "not yet read from extra" for getLikeUpCount. The field is parcelled, so a copy
   * carries its count and its read state.
   */
  private int likeUpCount = -1;

  public int getLikeUpCount() {
    MyLog.debug("修改前 getLikeUpCount：" + likeUpCount);
    final boolean preConditionContains = sLikeMap.containsKey(getUserId());
    // An id missing from the static map counts as 0, so the value can only rise from there.
    int likeResult = preConditionContains ? sLikeMap.get(getUserId()) : 0;

    // 首次读取时从 extra 取值并写入缓存，之后取缓存与当前值中较大者
    if (likeUpCount < 0) {
      if (extra == null) {
        likeUpCount = likeResult;
      } else {
        try {
          Double dobj = (Double) extra.get("likeUpCount");
          if (dobj != null) {
            likeUpCount = dobj.intValue();
          } else {
            likeUpCount = likeResult;
          }
        } catch (Exception e) {
          // Any failure, such as a value that is not a Double, sets the count to 0, and that 0 is
          // also written to the shared cache.
          likeUpCount = 0;
        }
      }
      sLikeMap.put(getUserId(), likeUpCount);
    } else if (likeResult > likeUpCount) {
      likeUpCount = likeResult;
    }
    MyLog.debug("修改后 getLikeUpCount：" + likeUpCount);
    return likeUpCount;
  }

  public void setLikeUpCount(int likeCount) {
    this.likeUpCount = likeCount;
    // Writing to the shared map lets other instances with the same id pick up the new count on
    // their next getLikeUpCount.
    sLikeMap.put(getUserId(), likeCount);
  }

  /**
   * A value set through setBadge or read from a Parcel takes priority over the badge key in extra.
   */
  private String badge = null;

  public String getBadgeType() {
    if (Utils.isBlank(badge)) {
      if (extra == null) {
        return "";
      }

      try {
        Object obj = extra.get("badge");
        return (obj == null) ? "" : String.valueOf(obj);
      } catch (Exception e) {
        return "";
      }
    } else {
      return badge;
    }
  }

  public String getBadge() {
    // The signed-in user gets "" for their own profile, while an unknown or empty badge type gives
    // null, so callers must handle both.
    if (getUserId().equals(Account.get().getUserId())) {
      return "";
    }

    String badgeType = getBadgeType();
    String badge = null;
    if (!Utils.isBlank(badgeType)) {
      // Only the four known badge constants map to a text; any other type leaves the id at -1 and
      // the result null.
      int stringResId = -1;
      if (badgeType.equals(BADGE_CLOASE_TO_YOU)) {
        stringResId = R.string.badge_close_to_you;
      } else if (badgeType.equals(BADGE_SAME_CITY)) {
        stringResId = R.string.badge_same_city;
      } else if (badgeType.equals(BADGE_COMMON_INTEREST)) {
        stringResId = R.string.badge_common_interest;
      } else if (badgeType.equals(BADGE_FEATURED)) {
        stringResId = R.string.badge_featured;
      }
      if (stringResId != -1) {
        badge = App.getInstance().getString(stringResId);
      }
    }
    return badge;
  }

  public void setBadge(String badge) {
    this.badge = badge;
  }

  /**
   * -1 marks "not yet resolved"; a missing extra or a value that cannot be cast to an int resolves
   * to 0 and is kept.
   */
  private int avatarWidth = -1;
  private int avatarHeight = -1;

  public int getAvatarWidth() {
    if (avatarWidth < 0) {
      if (extra == null) {
        avatarWidth = 0;
        return avatarWidth;
      }
      try {
        avatarWidth = (int) extra.get("avatarWidth");
      } catch (Exception e) {
        avatarWidth = 0;
      }
    }
    return avatarWidth;
  }

  public int getAvatarHeight() {
    if (avatarHeight < 0) {
      if (extra == null) {
        avatarHeight = 0;
        return avatarHeight;
      }
      try {
        avatarHeight = (int) extra.get("avatarHeight");
      } catch (Exception e) {
        avatarHeight = 0;
      }
    }
    return avatarHeight;
  }


  // 获取用户总聊天时长
  public long getTotalChatTime() {
    // When the field is 0, extra is read on every call and the value is never stored back; any
    // Number type is accepted.
    if (totalChatTime == 0 && null != extra) {
      Object object = extra.get("totalChatTime");
      if (null != object && object instanceof Number) {
        return ((Number) object).longValue();
      }
    }
    return totalChatTime;
  }

  /**
   * 获取格式化后的总聊天时长
   */
  public String getTotalChatTimeFormat() {
    // The stored total is divided by 1000 before MyDateUtils formats it.
    return MyDateUtils.formatHoursMinutes(getTotalChatTime() / 1000);
  }

  public long getAttractiveness() {
    // Same fallback as getTotalChatTime: a zero field reads extra each time without storing the
    // result.
    if (attractiveness == 0 && null != extra) {
      Object object = extra.get("attractiveness");
      if (null != object && object instanceof Number) {
        return ((Number) object).longValue();
      }
    }
    return attractiveness;
  }

  public long getFriendliness() {
    if (friendliness == 0 && null != extra) {
      Object object = extra.get("friendliness");
      if (null != object && object instanceof Number) {
        return ((Number) object).longValue();
      }
    }
    return friendliness;
  }

  /**
   * 清除点赞缓存
   */
  public static void cleanLikeCache() {
    // Clears the like caches for all users, so the next getLikeUpCount and hasLikeUp calls fall
    // back to each instance's own field and extra.
    sLikeMap.clear();
    sHasLikeUpMap.clear();
  }

  /**
   * 获取短视频列表
   */
  public List<VideoInfo> getVideos() {
    // The list is built once and cached even when empty, so later changes to extra are not picked
    // up.
    if(null != mVideoList){
      return mVideoList;
    }
    if (extra != null && extra.containsKey("video")) {
      mVideoList = VideoInfo.parseList(extra.get("video"));
    } else if (MockUtils.isMockUser()) {
      mVideoList = MockUtils.getMockVideos();
    } else {
      mVideoList = new ArrayList<>();
    }
    return mVideoList;
  }


  /**
   * 获取第一个视频
   */
  public VideoInfo getFirstVideo() {
    List<VideoInfo> videoList = getVideos();
    // Returns null for an empty list; hasVideo relies on this.
    return Utils.isCollectionEmpty(videoList) ? null : videoList.get(0);
  }

  /**
   * 删除视频
   *
   * @param videoId 视频id
   */
  public void removeVideo(String videoId) {
    if (TextUtils.isEmpty(videoId)) {
      return;
    }

    // Works on the cached list from getVideos, so the removal shows up in every later getVideos
    // call on this instance.
    List<VideoInfo> videoInfoList = getVideos();
    if (Utils.isCollectionEmpty(videoInfoList)) {
      return;
    }

    Iterator<VideoInfo> iterator = videoInfoList.iterator();
    while (iterator.hasNext()) {
      if (videoId.equals(iterator.next().videoId)) {
        iterator.remove();
        // Returns after the first match, so a duplicate videoId later in the list stays.
        return;
      }
    }
  }

  /**
   * 是否给我点赞
   */
  public boolean isLikeMe() {
    // Only a real Boolean true counts; the text "true" or any other type reads as false.
    return extra != null && extra.containsKey("isInterest") &&
        extra.get("isInterest") instanceof Boolean &&
        (Boolean) extra.get("isInterest");
  }

  public String getDynamicCover() {
    VideoInfo videoInfo = getVideoWithDynamicCover();
    // Falls back to the raw avatar field, which, unlike getAvatar, can be null.
    return videoInfo != null ? videoInfo.getDynamicCover() : avatar;
  }

  public VideoInfo getVideoWithDynamicCover() {
    List<VideoInfo> infoList = getVideos();
    if (!Utils.isCollectionEmpty(infoList)) {
      for (VideoInfo info : infoList) {
        // The first video in list order with a non-empty dynamic cover wins.
        if (!TextUtils.isEmpty(getDynamicCover(info))) {
          return info;
        }
      }
    }

    return null;
  }

  private String getDynamicCover(VideoInfo videoInfo) {
    return (videoInfo != null) ? videoInfo.getDynamicCover() : null;
  }

  public boolean hasVideo() {
    return getFirstVideo() != null;
  }

  public boolean isFake(){
    // The comparison ignores case, and a null userType is never FAKE.
    return USER_TYPE_FAKE.equalsIgnoreCase(userType);
  }


}
