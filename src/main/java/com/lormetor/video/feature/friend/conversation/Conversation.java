package com.lormetor.video.feature.friend.conversation;

import com.hyphenate.chat.EMConversation;
import com.lormetor.video.feature.friend.Friend;

/**
 * One row of the conversation list: a friend and the IM conversation with them, null when they have
 * not chatted yet.
 */
public class Conversation {
    public Friend friend;
    public EMConversation emConversation;

    public Conversation(Friend friend, EMConversation emConversation) {
        this.friend = friend;
        this.emConversation = emConversation;
    }

    public String getFriendId() {
        return friend.id;
    }
}
