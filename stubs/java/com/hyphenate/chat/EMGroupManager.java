// Stand-in for the Hyphenate chat SDK (com.hyphenate.chat.EMGroupManager). The app makes and joins
// no groups and adds no group listener, so there is nothing to load or remove.
package com.hyphenate.chat;

import com.hyphenate.EMGroupChangeListener;

public class EMGroupManager {
    public void loadAllGroups() {
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
    }
}
