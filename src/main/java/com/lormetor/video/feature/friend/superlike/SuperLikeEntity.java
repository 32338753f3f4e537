/*
 * Gson-mapped super-like record that answers the CallHistoryEntity getters used by the super-like
 * list and SuperLikeItemHandler. The profile getters read from the nested user and return fixed
 * defaults when it is null, so a record without user data still yields values. getTime formats the
 * agree or request timestamp lazily.
 */
package com.lormetor.video.feature.friend.superlike;

import android.annotation.SuppressLint;
import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.feature.friend.callhistory.CallHistoryEntity;
import com.lormetor.video.utils.Utils;

@SuppressLint("ParcelCreator")
@Keep//instruction for proguard, keep class entity
public class SuperLikeEntity extends CallHistoryEntity {
	@Expose public String status;
	@Expose public String userId;
	@Expose public String likedUserId;
	@Expose public long requestTime;
	@Expose public long agreeTime;
	@Expose public Friend user;

	/**
	 * Caches the formatted time after the first getTime call that finds a positive timestamp.
	 */
	private String timeByFormat;

	public SuperLikeEntity() {
	}

	@Override
	public int getSuperLikeState() {
		if(superLikeState == -1){
		}
		return superLikeState;
	}

	@Override
	public double getDistance() {
		return distance;
	}

	@Override
	public String getTime() {
		// agreeTime takes precedence over requestTime. If neither is positive, the cache stays
		// blank, each later call checks again and returns whatever timeByFormat holds.
		if (Utils.isBlank(timeByFormat)) {
			if (agreeTime > 0) {
				timeByFormat = doTimeByFormat(agreeTime);
			} else if (requestTime > 0) {
				timeByFormat = doTimeByFormat(requestTime);
			}
		}
		return timeByFormat;
	}

	@Override
	public String getSuperLikeId() {
		return id;
	}

	@Override
	public String getUserId() {
		// Returns the nested user's id, not the userId field; the handler sends super-like
		// requests, chat messages and events to this value.
		return user == null ? "" : user.id;
	}

	@Override
	public String getAvatar() {
		return user == null ? "" : user.getAvatar();
	}

	@Override
	public String getUserName() {
		return user == null ? "" : user.getUserName();
	}

	@Override
	public int getAge() {
		return user == null ? 0 : user.getAge();
	}

	@Override
	public String getWorkOrEducation() {
		return user == null ? "" : user.getWorkOrEducation();
	}

	@Override
	public String getLocationAndDistance() {
		return user == null ? "" : user.getLocationAndDistance();
	}

	@Override
	public boolean isMan() {
		// With no user, the defaults are man true, friend false and version 0.
		return user == null ? true : user.isMan();
	}

	@Override
	public boolean isFriend() {
		return user == null ? false : user.isFriend();
	}

	@Override
	public Integer getVer() {
		return user == null ? Integer.valueOf(0) : user.getVer();
	}

}
