/*
 * Runs login through the Facebook SDK and then hands the resulting access token to the app's own
 * server. The owning fragment calls registerLoginCallback when it attaches, which configures the
 * shared LoginManager and creates the CallbackManager. startLogin then opens the SDK login flow,
 * and the fragment must forward activity results through handleActivityResult so the SDK can call
 * onSuccess, onCancel or onError on this class. On success a new thread reads the current token
 * and posts it through Account.loginOnServer. Each of the three callbacks ends by calling
 * activity.onInfoChanged.
 */
package com.lormetor.video.feature.account.login;

import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.login.DefaultAudience;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.BaseModel;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.NetUtils;

import java.util.Arrays;

import retrofit2.Call;

public class FacebookLoginHelper implements FacebookCallback<LoginResult> {
    private LoginActivity activity;
    private LoginActionFragment fragment;
    /**
     * Created only in registerLoginCallback, so registration has to happen before
     * handleActivityResult is called.
     */
    private CallbackManager callbackManager;
    /**
     * Permissions requested at login, passed as a list to logInWithReadPermissions in startLogin.
     */
    private static final String[] READ_PERMISSIONS = {
        "email",
        "user_birthday",
        "user_location",
        "user_hometown",
        "user_likes",
        "user_education_history",
        "user_work_history",
    };

    public FacebookLoginHelper(LoginActivity activity, LoginActionFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * 在Fragment attach时注册Facebook登录回调
     */
    protected void registerLoginCallback() {
        LoginManager mgr = LoginManager.getInstance();
        mgr.setDefaultAudience(DefaultAudience.FRIENDS);
        // These logging behaviors are process-wide settings on FacebookSdk, not settings for this
        // helper alone.
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_RAW_RESPONSES);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS);
        // NATIVE_WITH_FALLBACK tries the installed native app first and falls back to another
        // login method when the app is unavailable.
        mgr.setLoginBehavior(LoginBehavior.NATIVE_WITH_FALLBACK);
        callbackManager = CallbackManager.Factory.create();
        // Binding this helper as the callback means onSuccess, onCancel and onError fire only
        // after callbackManager receives the result through handleActivityResult.
        mgr.registerCallback(callbackManager, this);
    }

    /**
     * 开始Facebook登录
     */
    public void startLogin() {
        // Without a connection the user sees the network error dialog, and neither the loading
        // indicator nor the SDK is started.
        if (!NetUtils.isConnectedOrConnecting(activity)) {
            activity.showNetworkErrorDialog();
            return;
        }
        MyLog.info("Meshing.login", "点击Facebook登录按钮");
        activity.showLoading(activity.getString(R.string.login_ongoing));
        // Passing the fragment makes the SDK start its login screen from that fragment, so the
        // result comes back through the fragment's result chain.
        LoginManager.getInstance().logInWithReadPermissions(fragment, Arrays.asList(READ_PERMISSIONS));
    }

    /* Facebook回调 */

    @Override
    public void onSuccess(final LoginResult result) {
        MyLog.info("Meshing.login", "facebook返回成功");
        Analysis.logEvent("M07");

        // 在独立线程中请求服务端登录
        Thread t = new Thread(this::requestServerLogin);
        t.start();
    }

    /**
     * loginToServerWithToken runs synchronously on the worker thread, so onInfoChanged is reached
     * only after the server call returns.
     */
    final void requestServerLogin() {
        loginToServerWithToken();
        MyLog.info("Meshing.login", "facebook返回成功后, 请求自己服务端, 返回 ");
        activity.onInfoChanged();
    }

    @Override
    public void onCancel() {
        MyLog.info("Meshing.login", "facebook返回cancel");
        activity.onInfoChanged();
    }

    @Override
    public void onError(FacebookException error) {
        MyLog.info("Meshing.login", "facebook返回error", error);
        // On an authorization failure while a token is still cached, the local account is logged
        // out before the failure is reported.
        if (error instanceof FacebookAuthorizationException) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null) {
                Account.logout(activity);
            }
        }
        activity.onInfoChanged();
        // The flag is true only when the error's text contains CONNECTION_FAILURE, which separates
        // network failures from other errors; a null error gives false.
        Account.showLoginFailMessage(
                activity,
                error != null && error.toString().contains("CONNECTION_FAILURE"),
                R.string.login_fail
        );
    }

    /* Facebook回调结束 */

    protected boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns true when the SDK consumed this result, and LoginActionFragment then skips its
        // other handlers.
        return callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the SDK's current token. A null token does nothing, and an expired token is only
     * logged. Otherwise the token string and the push token are sent to the server login endpoint,
     * and the call is handed to Account.loginOnServer tagged "FACEBOOK".
     */
    public void loginToServerWithToken() {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        MyLog.warn("Meshing.login", "loginWithFacebookByServer(), token = " + accessToken);

        if (accessToken != null) {
            if (accessToken.isExpired()) {
                MyLog.warn("Meshing.login", "loginWithFacebookByServer(), token已经过期");
            } else {

                accessToken.getUserId();
                String token = accessToken.getToken();

                Call<BaseModel<Account>> fbReq = ApiHelper.createApi().loginByFacebook(token, Account.getPushToken());

                Account.loginOnServer(activity, fbReq, "FACEBOOK");
            }
        }
    }

}
