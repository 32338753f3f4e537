// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMChatRoomManager). The app joins no chat
// rooms and adds no room listener, so there is nothing to leave or remove.
package com.hyphenate.chat;

import com.hyphenate.EMChatRoomChangeListener;

public class EMChatRoomManager {
    public void leaveChatRoom(String roomId) {
    }

    public void removeChatRoomListener(EMChatRoomChangeListener listener) {
    }
}
