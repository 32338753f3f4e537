package com.lormetor.video.feature.friend;

/**
 * Held by FriendItemProcessHandler for the friend-request limit; none of its callers asks it
 * anything yet.
 */
public class AddFriendLimitHelper {
}
