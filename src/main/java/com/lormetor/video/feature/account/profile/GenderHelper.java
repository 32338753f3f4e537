/*
 * Keeps the account's preferred match gender in sync with the server using an optimistic update:
 * the new value is stored and saved locally before the API call, and restored if the call fails.
 * The outcome of each update is posted on the default EventBus as a MatchGenderChangeEvent, so
 * listeners learn of both success and rollback.
 */
package com.lormetor.video.feature.account.profile;

import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.utils.MyLog;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class GenderHelper {
    /**
     * Posted once per updateMatchGender call after the server replies; success is false when the
     * local value was rolled back.
     */
    public static class MatchGenderChangeEvent {
        public boolean success;

        public MatchGenderChangeEvent(boolean success) {
            this.success = success;
        }
    }

    public static int getMatchGender() {
        return Account.get().matchGender;
    }

    public static void updateMatchGender(final int newGender) {
        // The old value is captured before it is overwritten, because the failure callback needs
        // it to restore and re-save the account.
        final int oldGender = Account.get().matchGender;
        MyLog.info("Meshing.mesh_facetime", "设置搜索性别成功 : " + newGender);
        Account.get().matchGender = newGender;
        Account.get().save();
        ApiHelper.getApi().updateMatchGender(newGender).subscribe(new ApiSubscriber<Void>() {
            @Override
            public void onSuccess(Void response) {
                MyLog.info("Meshing.mesh_facetime", "设置搜索性别成功 : " + newGender);
                EventBus.getDefault().post(new MatchGenderChangeEvent(true));
            }

            @Override
            public void onFailure(int code, Map<String, Object> extra, Void response) {
                MyLog.info("Meshing.mesh_facetime", "设置搜索性别失败，回滚修改 : " + newGender);
                // Rollback writes the captured value back and saves again, so local storage
                // matches the server again.
                Account.get().matchGender = oldGender;
                Account.get().save();
                EventBus.getDefault().post(new MatchGenderChangeEvent(false));
            }
        });
    }

    public static void onAccountChanged(Account account) {

    }
}
