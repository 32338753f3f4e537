// Stand-in for the EaseUI chat kit's group listener base (com.hyphenate.easeui.ui.EaseGroupRemoveListener):
// the app's own listener overrides what happens when this user leaves a group or it ends.
package com.hyphenate.easeui.ui;

import com.hyphenate.EMGroupChangeListener;

public abstract class EaseGroupRemoveListener implements EMGroupChangeListener {
}
