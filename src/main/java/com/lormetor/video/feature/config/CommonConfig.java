/*
 * Holds app-wide settings from the config endpoint as a lazily created singleton built on
 * BaseRemoteLogic. getInstance first parses an empty object so every field starts at its coded
 * default. Each later cache load or fetch re-runs parseJsonObject over the stored payload, which
 * also rebuilds the check-in levels and hands the encouragement array to IncentiveEvent. Getters
 * down to isAndroidBeauty call ensureLoaded first, which may read the cache or start a background
 * fetch; the rest return whatever was last parsed. A successful fetch asks CallManager to update
 * the video profile.
 */
package com.lormetor.video.feature.config;

import com.lormetor.video.App;
import com.lormetor.video.core.Env;
import com.lormetor.video.facetime.sdk.CallManager;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.incentive.IncentiveEvent;
import com.lormetor.video.utils.NetUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonConfig extends BaseRemoteLogic {
	private int strangerChatTimeLimit;
	private int intervalTimeMillis;
	private int friendRequestLimit;
	private int friendRequestDiamondCount;
	private int invitePaybackDiamondCount;
	private int friendCallDurationLimit;
	private int friendCallCountLimit;

	private int filterWithGenderCount;
	private int maleSuperLikeCost;
	private int femaleSuperLikeCost;
	private int fps;
	private int minAge;
	private boolean androidBeauty = true;
	private ArrayList<Integer> videoIncentiveRewards;
	private int videoBuyReward;
	private int videoPayLimitPerDay;

	private int vipCheckInRewardDiamonds;
	private int vipFreeSuperLikeLimit;
	private CheckInConfig checkInConfig;
	private boolean aggressiveVideo = false;
	private int heartbeatInterval;
	private boolean enableEmailLogin = false;
	private int connectProgressTime;
	private int iosImImageSupport;

	private static CommonConfig instance;

	/**
	 * The first call parses an empty object, so before any cache or network data arrives the
	 * getters return defaults such as 30 for strangerChatTimeLimit and 40 for fps.
	 */
	public static CommonConfig getInstance() {
		if (instance == null) {
			instance = new CommonConfig();
			instance.parseJsonObject(new JSONObject());
		}
		return instance;
	}

	@Override
	protected String getUrl() {
		return Env.configUrl;
	}

	@Override
	protected String getConfigName() {
		return "config";
	}

	@Override
	protected long getFetchIntervalMillis() {
		// Off Wi-Fi the base two-hour interval applies; on Wi-Fi it drops to ten minutes, or to
		// one minute in a debug build.
		if(!NetUtils.isWifi(App.getInstance())) {
			return super.getFetchIntervalMillis();
		}

		return Env.isDebugBuild() ? (60 * 1000) : (10 * 60 * 1000);
	}

	@Override
	protected void onContentUpdated() {
		super.onContentUpdated();
		CallManager.getInstance().postUpdateVideoProfile();
	}

	@Override
	protected void parseJsonObject(JSONObject jsonObj) {
		// Every key is optional: a missing or non-numeric value takes the default shown, or 0
		// where none is given, so a re-parse also resets fields absent from the new payload.
		strangerChatTimeLimit = jsonObj.optInt("strangerChatTimeLimit", 30);
		intervalTimeMillis = jsonObj.optInt("intervalTimeMillis", 700);
		friendRequestLimit = jsonObj.optInt("friendRequestLimit", 3);
		friendRequestDiamondCount = jsonObj.optInt("friendRequestDiamondCount", 20);
		invitePaybackDiamondCount = jsonObj.optInt("invitePaybackDiamondCount", 50);
		friendCallDurationLimit = jsonObj.optInt("friendCallDurationLimit");
		friendCallCountLimit = jsonObj.optInt("friendCallCountLimit");
		filterWithGenderCount = jsonObj.optInt("filterWithGenderCount", 8);
		maleSuperLikeCost = jsonObj.optInt("maleSuperLikeCost");
		femaleSuperLikeCost = jsonObj.optInt("femaleSuperLikeCost");
		fps = jsonObj.optInt("fps");
		minAge = jsonObj.optInt("minAge");
		// CheckInConfig supplies its own default levels when checkInLevelList is absent.
		checkInConfig = CheckInConfig.parse(jsonObj);
		// optJSONArray gives null when the key is absent, and that null is passed on as is.
		IncentiveEvent.parse(jsonObj.optJSONArray("androidEncouragements"));
		androidBeauty = jsonObj.optBoolean("androidBeauty", true);
		// Defaults to true when absent, unlike the field's false initializer, so after getInstance
		// this reads true.
		aggressiveVideo = jsonObj.optBoolean("aggressiveVideo", true);
		enableEmailLogin = jsonObj.optBoolean("enableEmailLogin", false);
		videoIncentiveRewards = parseIntList(jsonObj, "videoIncentiveReward");
		videoBuyReward = jsonObj.optInt("videoBuyReward");
		videoPayLimitPerDay = jsonObj.optInt("videoPayLimitPerDay", 2);
		vipCheckInRewardDiamonds = jsonObj.optInt("vipCheckInRewardDiamonds", 20);
		vipFreeSuperLikeLimit = jsonObj.optInt("vipFreeSuperLikeLimit", 2);
		heartbeatInterval = jsonObj.optInt("heartbeatInterval", 60);
		connectProgressTime = jsonObj.optInt("connectProgressTime", 6);
		iosImImageSupport = jsonObj.optInt("iosImImageSupport", 10710);
	}

	/**
	 * Elements that are not numbers are skipped instead of failing the whole list, so [1, "x", 3]
	 * gives [1, 3]; a missing key gives an empty list.
	 */
	private ArrayList<Integer> parseIntList(JSONObject jsonObj, String key) {
		ArrayList<Integer> ret = new ArrayList<>();
		JSONArray arr = jsonObj.optJSONArray(key);
		if (arr != null) {
			for (int i=0; i<arr.length(); i++) {
				try {
					Integer n = arr.getInt(i);
					ret.add(n);
				} catch (JSONException ignored) {
				}
			}
		}
		return ret;
	}

	public int getStrangerChatTimeLimit() {
		ensureLoaded();
		return this.strangerChatTimeLimit;
	}

	public int getIntervalTimeMillis() {
		ensureLoaded();
		return intervalTimeMillis;
	}

	public int getInvitePaybackDiamondCount() {
		ensureLoaded();
		return invitePaybackDiamondCount;
	}

	public int getFriendCallCountLimit() {
		ensureLoaded();
		return friendCallCountLimit;
	}

	public int getFriendCallDurationLimit() {
		ensureLoaded();
		return friendCallDurationLimit;
	}

	public int getFps() {
		ensureLoaded();
		// Only 1 to 72 is accepted: 60 stays 60, while 0, negatives or 90 all return 40.
		return (fps > 0 && fps <= 72) ? fps : 40;
	}

	/**
	 * The stored sign matters: a cost of -5 is reported as 5 here while isSuperLikeFree reports
	 * true.
	 */
	public int getSuperLikeCost() {
		return Math.abs(getCurrentSuperLikeCost());
	}

	public int getCurrentSuperLikeCost() {
		ensureLoaded();
		// Chooses the cost by the signed-in account's gender flag, so Account.get() must return an
		// account.
		boolean isMan = Account.get().isMan();
		return isMan ? maleSuperLikeCost : femaleSuperLikeCost;
	}

	public boolean isSuperLikeFree() {
		 return getCurrentSuperLikeCost() <= 0;
	}

	public int getVipCheckInRewardDiamonds() {
		ensureLoaded();
		return vipCheckInRewardDiamonds;
	}

	public int getVipFreeSuperLikeLimit() {
		ensureLoaded();
		return vipFreeSuperLikeLimit;
	}

	public int getHeartbeatInterval() {
		ensureLoaded();
		// Non-positive values fall back to 60, others are raised to at least 30
		return heartbeatInterval > 0 ? Math.max(heartbeatInterval, 30) : 60;
	}

	public int getConnectProgressTime() {
		ensureLoaded();
		return connectProgressTime;
	}

	public int getIosImImageSupport() {
		ensureLoaded();
		return iosImImageSupport;
	}

	public boolean isAndroidBeauty() {
		ensureLoaded();
		return androidBeauty;
	}

	/**
	 * From here down the getters skip ensureLoaded and return the last parsed values, which stay
	 * at their defaults until a cache load or fetch happens.
	 */
	public int getMinAge() {
		return minAge;
	}

	public boolean isAggressiveVideo() {
		return aggressiveVideo;
	}

	public boolean isEmailLoginEnabled() {
		return enableEmailLogin;
	}

	/**
	 * Returns the field itself, so a caller's changes show in later calls until the next parse
	 * replaces the list.
	 */
	public ArrayList<Integer> getVideoIncentiveRewards() {
		return videoIncentiveRewards;
	}

	public int getVideoBuyReward() {
		return videoBuyReward;
	}

	public int getVideoPayLimitPerDay() {
		return videoPayLimitPerDay;
	}
}
