package com.lormetor.video.feature.account.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.accountkit.AccountKit;
import com.facebook.accountkit.AccountKitLoginResult;
import com.facebook.accountkit.ui.AccountKitActivity;
import com.facebook.accountkit.ui.AccountKitConfiguration;
import com.facebook.accountkit.ui.LoginType;
import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.NetUtils;

/**
 * Connects AccountKit's phone-number login to the login screen: starts it from the fragment,
 * takes the AccountKit token from the result, then sends it to the app's own server.
 */
public class PhoneLoginHelper {
    private static final int REQUEST_PHONE_LOGIN = 0x7a01;

    private LoginActivity activity;
    private LoginActionFragment fragment;

    public PhoneLoginHelper(LoginActivity activity, LoginActionFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public void startPhoneLogin() {
        if (!NetUtils.isConnectedOrConnecting(activity)) {
            activity.showNetworkErrorDialog();
            return;
        }
        Intent intent = new Intent(activity, AccountKitActivity.class);
        intent.putExtra(AccountKitActivity.ACCOUNT_KIT_ACTIVITY_CONFIGURATION,
                new AccountKitConfiguration.AccountKitConfigurationBuilder(LoginType.PHONE,
                        AccountKitActivity.ResponseType.TOKEN).build());
        fragment.startActivityForResult(intent, REQUEST_PHONE_LOGIN);
    }

    public boolean handleResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PHONE_LOGIN) {
            return false;
        }
        AccountKitLoginResult result = data == null ? null : data.getParcelableExtra(AccountKitLoginResult.RESULT_KEY);
        if (resultCode != Activity.RESULT_OK || result == null || result.wasCancelled()) {
            return true;
        }
        if (result.getError() != null || result.getAccessToken() == null) {
            MyLog.info("Meshing.login", "AccountKit error: " + result.getError());
            Account.showLoginFailMessage(activity, false, R.string.login_fail);
            return true;
        }
        String token = result.getAccessToken().getToken();
        activity.showLoading(activity.getString(R.string.login_ongoing));
        new Thread(() -> {
            Account.loginOnServer(activity, ApiHelper.createApi().loginByPhoneNumber(token, Account.getPushToken()), Account.REG_TYPE_PHONE);
            activity.onInfoChanged();
        }).start();
        return true;
    }

    public static void logout() {
        AccountKit.logOut();
    }
}
