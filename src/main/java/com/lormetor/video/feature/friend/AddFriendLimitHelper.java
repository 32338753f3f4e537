package com.lormetor.video.feature.friend;

/**
 * Held by FriendItemProcessHandler for its friend-request limit; nothing in the tree asks it yet.
 */
public class AddFriendLimitHelper {
}
