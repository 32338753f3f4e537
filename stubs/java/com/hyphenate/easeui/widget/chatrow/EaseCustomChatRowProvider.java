// Stand-in for the EaseUI chat kit's custom row provider (com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider).
// The app provides none, so it has no members here.
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
