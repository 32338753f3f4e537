// Stand-in for the Hyphenate chat SDK (com.hyphenate): listener of a chat room's changes.
package com.hyphenate;

public interface EMChatRoomChangeListener {
}
