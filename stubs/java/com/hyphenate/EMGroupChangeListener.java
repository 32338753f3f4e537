// Stand-in for the Hyphenate chat SDK (com.hyphenate): told when this user leaves a group or it ends.
package com.hyphenate;

public interface EMGroupChangeListener {
    void onUserRemoved(String groupId, String groupName);

    void onGroupDestroyed(String groupId, String groupName);
}
