/*
 * Keeps a per-account coin balance in Prefs and reconciles it with the server. changeAndSync
 * applies a local change at once, then syncFromServer fetches the real balance asynchronously and
 * overwrites the stored value. Every read and write depends on Account.get().id, so an account
 * must be available first.
 */
package com.lormetor.video.feature.account;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.utils.MyLog;

@Keep
public class Coin {
    private static final String PREF_COIN_COUNT = "coin_count";
    private static final String TAG = "Meshing." + Coin.class.getSimpleName();

    /**
     * Filled by Gson from the balance response and copied into Prefs on success.
     */
    @Expose
    int money;

    @Override
    public String toString() {
        return "money:" + money;
    }

    /**
     * The local change only shows until the server replies; for example, old 10 and changed -3
     * store 7, then the server value replaces it.
     */
    public static void changeAndSync(int changed) {
        int old = getCount();

        MyLog.verbose(TAG, "changeAndSync : changed = " + changed + ", old = " + old);

        setCount(old + changed);

        syncFromServer();
    }

    public static void syncFromServer() {
        syncFromServer(null);
    }

    /**
     * onComplete runs only after a non-null result has been stored; a null result leaves both the
     * count and the callback untouched.
     */
    public static void syncFromServer(Runnable onComplete) {
        MyLog.verbose(TAG, "更新M币数");
        ApiHelper.getApi().getCoinBalance().subscribe(new ApiSubscriber<Coin>() {
            @Override
            public void onSuccess(Coin result) {
                MyLog.verbose(TAG, "更新M币数, result = " + result);
                if (result != null) {
                    setCount(result.money);
                    if (onComplete != null) {
                        onComplete.run();
                    }
                }
            }
        });
    }

    public static int getCount() {
        return Prefs.getInt(getPrefKey(), 0);
    }

    public static void setCount(int count) {
        Prefs.putInt(getPrefKey(), count);
    }

    // The count is stored per account.
    private static String getPrefKey() {
        return PREF_COIN_COUNT + Account.get().id;
    }
}
