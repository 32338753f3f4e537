/*
 * Builds and shares an invitation text. invite first checks the app process and initialises the
 * Facebook SDK, then runs the optional callback, then opens the share flow. The shared text
 * combines the account's name and invite code, the configured diamond reward and the share URL.
 */
package com.lormetor.video.feature.usercenter;

import android.app.Activity;
import android.content.Context;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.core.Env;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.utils.FacebookUtils;
import com.lormetor.video.utils.ShareUtils;

public class InviteDialogHelper {

    /**
     * The callback runs synchronously before sharing starts; a null callback is skipped.
     */
    public static void invite(final Activity activity, final Runnable r) {
        Env.checkAppProcess(App.getInstance());

        FacebookUtils.initSdk();

        if (r != null) {
            r.run();
        }

        shareInvite(activity);
    }

    private static void shareInvite(Context context) {
        ShareUtils.shareText(context, getShareText());
    }

    private static String getShareText() {
        // tryTimeNum holds the configured diamond count, the same value InviteFriendActivity and
        // GouponActivity use.
        int tryTimeNum = getInviteReward();
        // The format arguments are, in order, account name, invite code, reward count and
        // Env.shareUrl.
        return App.getInstance().getString(R.string.invite_friend_share_tip, Account.get().name,
                Account.get().inviteCode, tryTimeNum, Env.shareUrl);
    }

    private static int getInviteReward() {
        return CommonConfig.getInstance().getInvitePaybackDiamondCount();
    }
}
