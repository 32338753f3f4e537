/*
 * Opens the user profile screen and passes the viewer's relation as the int extra "bundle_from"
 * and the profile as the parcelable "bundle_extra_1"; UserInfoFragment reads both from this
 * activity's intent. As startUserInfo derives it, 0 means one's own profile, 1 a friend and 2
 * anyone else. On resume the screen logs an analytics event when the value is 0, and it lets
 * PayLogic handle activity results first.
 */
package com.lormetor.video.feature.usercenter.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.feature.payment.PayLogic;
import com.lormetor.video.utils.Utils;

/**
 * 用户个人信息主界面
 */
public class UserInfoActivity extends BaseActivity {

    /**
     * isSelf is tested before isFriend, so the own profile gets 0 even if it also counts as a
     * friend.
     */
    public static void startUserInfo(Activity activity, Friend friend) {
        int from;
        if (friend.isSelf()) {
            from = 0;
        } else if (friend.isFriend()) {
            from = 1;
        } else {
            from = 2;
        }
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra("bundle_from", from);
        intent.putExtra("bundle_extra_1", friend);
        Utils.startActivityWithTransition(activity, intent);
    }

    /**
     * Passes the caller's value through unchecked; the fragment treats only 0 specially.
     */
    public static void startUserInfoFrom(Activity activity, int from, Friend friend) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra("bundle_from", from);
        intent.putExtra("bundle_extra_1", friend);
        Utils.startActivityWithTransition(activity, intent);
    }

    public static void startUserInfoOther(Activity activity, Friend friend) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra("bundle_from", 2);
        intent.putExtra("bundle_extra_1", friend);
        Utils.startActivityWithTransition(activity, intent);
    }

    /**
     * No user extra is sent, because for 0 the fragment loads the signed-in Account instead; this
     * opens through startActivitySafely rather than with a transition.
     */
    public static void startSelfUserInfo(Activity activity) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra("bundle_from", 0);
        Utils.startActivitySafely(activity, intent, true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_user_info);
    }


    /**
     * True when "bundle_from" is 0 or missing, since 0 is also the default.
     */
    private boolean onAdClicked() {
        return getIntent().getIntExtra("bundle_from", 0) == 0;

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (onAdClicked()) {
            Analysis.logEvent("M105");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results that PayLogic does not claim reach the base class.
        if (!PayLogic.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
