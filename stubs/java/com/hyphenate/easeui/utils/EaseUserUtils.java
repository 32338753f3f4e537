// Stand-in for the EaseUI chat kit's user lookup (com.hyphenate.easeui.utils.EaseUserUtils). The kit
// gets profiles from a provider the app sets; this app sets none, so no user is known.
package com.hyphenate.easeui.utils;

import com.hyphenate.easeui.domain.EaseUser;

public class EaseUserUtils {
    public static EaseUser getUserInfo(String username) {
        return null;
    }
}
