package com.lormetor.video.feature.like;

import com.lormetor.video.feature.account.User;

/**
 * Posted after a like-up; subscribers match rows on userId.
 */
public class OnHasNewLikeEvent {
    public User user;
    public String userId;

    /**
     * targetUserId is the liked user's id, the same id as u.
     */
    public OnHasNewLikeEvent(User u, String targetUserId) {
        this.user = u;
        this.userId = targetUserId;
    }
}
