/*
 * Logs the current account into the Agora signaling service and records the resulting Agora id on
 * the server. loginAgora returns early unless signaling is offline, the network is up, the app
 * account is logged on and no login is in flight. It then takes loginLock, fetches a token and
 * calls the signaling login. The lock is released by the token failure callback, by
 * onAgoraLoginFailed, or by onAgoraLoginSuccess once the id update request finishes either way.
 */
package com.lormetor.video.facetime.sdk;

import com.lormetor.video.App;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.facetime.action.FriendCallAction;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.NetUtils;
import com.lormetor.video.utils.SafeLocker;

import java.util.Map;

public class AgoraAccountHelper {
    private final static String TAG = "Meshing." + AgoraAccountHelper.class.getSimpleName();

    /**
     * Held from the token request until one of the callbacks below unlocks it; a second loginAgora
     * while it is held returns early instead of starting a parallel login.
     */
    private static final SafeLocker loginLock = new SafeLocker("agora_login", 120_000L);

    public static void loginAgora() {
        if (isAgoraOnline()) {
            MyLog.info(TAG, "声网已经登录");
            return;
        }

        if (!NetUtils.isConnectedOrConnecting(App.getInstance())) {
            MyLog.info(TAG, "登录声网, 无网络， skip");
            return;
        }

        if (!Account.hasLogon()) {
            MyLog.info(TAG, "登录声网, mesh还没登录， skip");
            return;
        }

        if (loginLock.isLocked()) {
            MyLog.info(TAG, "登录声网, 并发锁， skip");
            return;
        }

        MyLog.info(TAG, "登录声网");

        // Event MD07 is logged with 0 here, with 1 only on the id update success path, and with 2
        // on each failure path.
        Analysis.logEvent("MD07", 0);

        loginLock.lock();
        ApiHelper.getApi().calculateAgoraToken().subscribe(new ApiSubscriber<String>() {
            @Override
            public void onSuccess(String token) {
                MyLog.info(TAG, "登录声网， 获取token， 开始登录 ");
                CallManager.getInstance().getSignalApi().login("YOUR_AGORA_APP_ID", Account.get().getAgoraAccount(), token, 0, "");
            }

            @Override
            public void onFailure(int code, Map<String, Object> extras, String body) {
                MyLog.info(TAG, "声网登录：获取登录token失败 " + code);
                Analysis.logEvent("MD07", 2);
                Analysis.logEvent("MD17", "token_" + code);
                loginLock.unlock();
            }
        });

    }

    public static boolean isAgoraOnline() {
        try {
            // Only a return of exactly 1 counts as online; any exception thrown while reaching the
            // signaling API also yields false.
            return CallManager.getInstance().getSignalApi().isOnline() == 1 ? true : false;
        } catch (Exception e) {
        }
        return false;
    }

    public static void onAgoraLoginSuccess(int uid) {
        // The signed int from signaling is reinterpreted as unsigned before it is stored on the
        // account and sent to the server, so negative uids still give positive ids.
        long agoraId = toUnsignedId(uid);
        MyLog.info(TAG, "声网登录成功 id " + uid + " -> " + agoraId);
        Account.get().agoraId = agoraId;

        ApiHelper.getApi().updateAgoraId(agoraId)
                .subscribe(new ApiSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void body) {
                        MyLog.info(TAG, "声网登录成功， 更新声网ID 成功 ");
                        FriendCallAction.getInstance().pingBackPending();
                        Analysis.logEvent("MD07", 1);
                        // Unlocking only after the server update answers keeps a new login from
                        // starting while the previous id is still being recorded.
                        loginLock.unlock();
                    }

                    @Override
                    public void onFailure(int code, Map<String, Object> extras, Void body) {
                        MyLog.info(TAG, "声网登录成功， 更新声网ID 失败 ");
                        Analysis.logEvent("MD07", 2);
                        Analysis.logEvent("MD17", "update_" + code);
                        loginLock.unlock();
                    }
                });
    }

    public static void onAgoraLoginFailed(int errorCode) {
        MyLog.warn(TAG, "登录失败, errorCode = " + errorCode);

        Analysis.logEvent("MD07", 2);
        Analysis.logEvent("MD17", "agora_" + errorCode);

        loginLock.unlock();
    }

    public static void logoutAgora() {
        CallManager.getInstance().getSignalApi().logout();
    }

    public static void onAgoraLogout(int code) {
        MyLog.warn(TAG, "登出, code = " + code);
    }

    public static long toUnsignedId(int uid) {
        // Keeps the low 32 bits as a positive long: 5 stays 5, -1 becomes 4294967295, -2 becomes
        // 4294967294.
        return 0xFFFFFFFFL & uid;
    }
}
