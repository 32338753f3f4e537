/*
 * A plain RelativeLayout subclass that is the root of the profile fragment's layout;
 * UserInfoFragment casts the inflated view to it and hands it to both controls.
 */
package com.lormetor.video.feature.usercenter.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class UserInfoRootLayout extends RelativeLayout {

    public UserInfoRootLayout(Context context) {
        // Passes null attributes on to the two-argument constructor.
        this(context, null);
    }

    public UserInfoRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
