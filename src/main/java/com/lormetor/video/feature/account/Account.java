/*
 * Keeps the signed-in user as a process-wide singleton extending User, persisted as encrypted JSON
 * of its @Expose fields in preferences. get() restores it lazily and falls back to a shared
 * placeholder whose null token makes hasLogon false. loginOnServer runs a blocking request; on ret
 * 200 it replaces the singleton, parses counters from extra, saves, logs into IM and Agora, and
 * opens the profile-completion screen, and any other result goes to failure handling. logout ends
 * the Facebook, IM, Agora and phone sessions, then clear deletes stored data and nulls the
 * singleton, so the next get() restores again. Parcels carry only the token.
 */
package com.lormetor.video.feature.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;
import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.base.api.ApiCallback;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.base.api.ApiVoidSubscriber;
import com.lormetor.video.base.api.BaseModel;
import com.lormetor.video.base.api.DnsHelper;
import com.lormetor.video.core.CoreService;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.facetime.action.BlockReportAction;
import com.lormetor.video.facetime.faceeffect.FaceEffectRender;
import com.lormetor.video.facetime.sdk.AgoraAccountHelper;
import com.lormetor.video.feature.account.avatar.AvatarUtils;
import com.lormetor.video.feature.account.login.LoginUtils;
import com.lormetor.video.feature.account.login.PhoneLoginHelper;
import com.lormetor.video.feature.account.profile.GenderHelper;
import com.lormetor.video.feature.analysis.AnalysisHelper;
import com.lormetor.video.feature.analysis.ShenCeAnalysisDelegated;
import com.lormetor.video.feature.friend.conversation.ConversationListModule;
import com.lormetor.video.feature.gcm.RegistrationIntentService;
import com.lormetor.video.feature.im.ImSdk;
import com.lormetor.video.feature.incentive.IncentiveEvent;
import com.lormetor.video.utils.EncryptionUtil;
import com.lormetor.video.utils.FileUtils;
import com.lormetor.video.utils.GraphicsUtils;
import com.lormetor.video.utils.MyHandlerThread;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.NetUtils;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

@Keep
public class Account extends User implements Parcelable {
    static final String TAG = "Meshing." + Account.class.getSimpleName();
    public static final String REG_TYPE_FACEBOOK = "FACEBOOK";
    public static final String REG_TYPE_PHONE = "PHONE_NUMBER";
    public static final String REG_TYPE_EMAIL = "EMAIL";
    /**
     * Preference key under which save writes the encrypted JSON and restore reads it; clear
     * removes it.
     */
    private static final String PREF_BASIC_INFO = "account_basic";

    @Expose public String token;
    @Expose public boolean easemobRegistered;
    @Expose public String inviteCode;
    @Expose public String sessionId;
    @Expose public String easemobPassword;
    @Expose public String password;
    public transient Bitmap avatarBitmap; // 用户头像
    @Expose public String regType = REG_TYPE_FACEBOOK;
    public int superlikeFreeTimes = 0;
    @Expose private String birthdayByFormat;

    private Set<String> hasReadSuperlikeList;
    /**
     * -1 stands for "not parsed yet"; getReceiveGiftCount reports any negative value as 0.
     */
    private int receiveGiftCount = -1;

    private static Account sAccount;
    /**
     * Returned by get when nothing is stored. Its token is null, so isValid and hasLogon are false
     * for it.
     */
    private static final Account FAKE_ACCOUNT = new Account();

    /**
     * Being logged on means only a non-empty token, checked on the restored account or the
     * placeholder.
     */
    public static boolean hasLogon() {
        Account account = get();
        return account != null && account.isValid();
    }

    private Account() {
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(token);
    }

    /**
     * Reads the server-supplied "isNew" flag; a null extra or a missing key gives false.
     */
    public boolean isNew() {
        return extra != null && extra.containsKey("isNew") ? (Boolean) extra.get("isNew") : false;
    }

    /**
     * Replays the post-login steps on a new thread for a stored session, treating the user as
     * returning (isNew false).
     */
    public static synchronized void autoLogin() {
        if (hasLogon()) {
            new Thread(() -> onLoginSucceed(false)).start();
        }
    }

    /**
     * call.execute is synchronous, so this must run off the main thread. Results map to failure
     * codes: an HTTP error or an exception gives -1, a null body gives 0, and a body whose ret is
     * not 200 or whose data is null passes its own ret (ret 200 with null data fails with 200).
     */
    public static void loginOnServer(BaseActivity activity, Call<BaseModel<Account>> call, String source) {
        BaseModel<Account> userModel = null;
        try {
            Response<BaseModel<Account>> response = call.execute();
            if (!response.isSuccessful()) {
                MyLog.error(TAG, "login() !isSuccessful:" + response.message());
                onLoginByServerFailed(activity, -1, source, null);
                return;
            }
            DnsHelper.refreshAsync();
            userModel = response.body();
            if (userModel != null && userModel.ret == 200 && userModel.data != null) {
                onLoginByServerSuccess(activity, userModel.data, source);
            } else {
                MyLog.verbose(TAG, "login() model.ret != 200, model.ret = " + (userModel == null ? "null" : userModel.ret));
                onLoginByServerFailed(activity, userModel == null ? 0 : userModel.ret, source, userModel);
            }
        } catch (Exception e) {
            MyLog.error(TAG, "Failed to login", e);
            onLoginByServerFailed(activity, -1, source, userModel);
        }
    }

    /**
     * sAccount is assigned before parseExtra, save and onLoginSucceed because onLoginSucceed reads
     * the singleton rather than the argument. The profile-completion screen is started with
     * new-task flags before the calling activity finishes. Gender setup and login analytics run
     * only for new accounts.
     */
    public static void onLoginByServerSuccess(BaseActivity activity, Account user, String source) {
        sAccount = user;
        parseExtra(sAccount);
        sAccount.save();
        onLoginSucceed(sAccount.isNew());
        LoginUtils.saveFirstLoginTimestamp();

        Intent intent = LoginUtils.getCompleteProfileIntent();
        Utils.addNewTaskFlags(intent);
        Utils.startActivityWithTransition(activity, intent);
        activity.finish();

        App.getInstance().startService(new Intent(App.getInstance(), RegistrationIntentService.class));

        if (user.isNew()) {
            GenderHelper.onAccountChanged(user);
            AnalysisHelper.reportLogin(source);
        }
    }

    /**
     * Ret 741 shows a toast, and 765 opens the banned dialog with the meshId from the error body.
     * All run on the main thread.
     */
    private static void onLoginByServerFailed(BaseActivity activity, int ret, String source, BaseModel<Account> userModel) {
        // Every failure is reported, including -1 from network errors and 0 from an empty body.
        AnalysisHelper.reportRegError(source, ret);
        switch (ret) {
            case 741:
                Utils.runOnMainThread(() -> ToastUtils.showToast(activity, R.string.login_account_wrong, Toast.LENGTH_LONG));
                break;
            case 765:
                BlockReportAction.showBannedDialog(activity, null, userModel != null ? userModel.getErrorStr("meshId") : null);
                break;
            default:
                Utils.runOnMainThread(() -> showLoginFailMessage(activity, false, R.string.login_fail));
                break;
        }
    }

    /**
     * A toast appears only when a connection exists and quiet is false. quiet=true always shows
     * the network error dialog, even when online.
     */
    public static void showLoginFailMessage(BaseActivity activity, boolean quiet, int messageId) {
        if (NetUtils.isConnectedOrConnecting(activity) && !quiet) {
            ToastUtils.showToast(activity, messageId);
        } else {
            activity.showNetworkErrorDialog();
        }
    }

    /**
     * Depends on sAccount already being set. It is called from the login thread and from
     * autoLogin's new thread.
     */
    public static void onLoginSucceed(boolean isNew) {
        MyLog.info(TAG, "onLoginSucceed");
        Account user = sAccount;
        user.loginIm();
        AvatarUtils.fetchAvatarSync(user);
        ShenCeAnalysisDelegated.bindUser(isNew);
        CoreService.applyConfig(true);
        ConversationListModule.getInstance().reload();
    }

    /**
     * Returns false if either SDK call throws. If the IM login throws, the Agora login is skipped.
     */
    private boolean loginIm() {
        boolean success = true;
        try {
            MyLog.info(TAG, "loginIm id = " + id + ";easemobRegistered:" + easemobRegistered);
            ImSdk.getInstance().autoLogin();
            AgoraAccountHelper.loginAgora();
        } catch (Exception e) {
            success = false;
            MyLog.info(TAG, "loginIm failed", e);
        }
        return success;
    }

    public static synchronized void logout(Context context) {
        logout(context, true);
    }

    /**
     * revoke=false skips the server logout request. Errors from the Facebook logout are swallowed
     * so the rest of the teardown and clear still run.
     */
    public static synchronized void logout(Context context, boolean revoke) {
        if (get() == null) {
            return;
        }
        if (revoke) {
            ApiHelper.getApi().logout().subscribe(ApiVoidSubscriber.create());
        }
        try {
            LoginManager.getInstance().logOut();
        } catch (Throwable e) {
            // just ignore
        }
        AccessToken.setCurrentAccessToken(null);
        ImSdk.getInstance().logout2((ImSdk.IMCallBack) null);
        AgoraAccountHelper.logoutAgora();
        PhoneLoginHelper.logout();
        clear();
    }

    /**
     * Double-checked lazy restore. If restore finds nothing or fails, the shared placeholder is
     * used, so after clear the next call reads the preferences again.
     */
    public static Account get() {
        if (sAccount == null) {
            synchronized (Account.class) {
                if (sAccount == null) {
                    sAccount = restore();
                    if (sAccount == null) {
                        sAccount = FAKE_ACCOUNT;
                    }
                }
            }
        }
        return sAccount;
    }

    /**
     * Replaces the singleton in memory only; nothing is saved.
     */
    public static synchronized void set(Account account) {
        sAccount = account;
    }

    /**
     * Unlike hasLogon, this ignores the token and requires the singleton to exist and Agora to
     * report online.
     */
    public static boolean isLogin() {
        return sAccount != null && AgoraAccountHelper.isAgoraOnline();
    }

    /**
     * Runs save on MyHandlerThread, so the serialization, encryption and preference write happen
     * off the caller's thread.
     */
    public void saveAsync() {
        MyHandlerThread.post(new Runnable() {
            @Override
            public void run() {
                save();
            }
        });
    }

    /**
     * Any failure is logged and swallowed, which leaves the previously stored copy in place.
     */
    public void save() {
        try {
            App.getInstance();
            String jsonObject = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
            MyLog.info(TAG, "save()");
            String encryptJsonStr = EncryptionUtil.encrypt(jsonObject, EncryptionUtil.getKey());
            Prefs.putString(PREF_BASIC_INFO, encryptJsonStr);
        } catch (Throwable e) {
            Log.e(TAG, "Failed to save account info.", e);
        }
    }

    /**
     * Returns null for an empty preference or for any decrypt or parse failure; on success it also
     * assigns sAccount itself.
     */
    private static synchronized Account restore() {
        try {
            App.getInstance();
            String encrypt = Prefs.getString(PREF_BASIC_INFO, "");
            if (TextUtils.isEmpty(encrypt)) {
                return null;
            }
            String accountInfoStr = EncryptionUtil.decrypt(encrypt, EncryptionUtil.getKey());
            MyLog.verbose(TAG, "restore()");
            sAccount = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(accountInfoStr, Account.class);
            return sAccount;
        } catch (Throwable e) {
            MyLog.error(TAG, "Failed to load account info.", e);
        }
        return null;
    }

    /**
     * The birthday comes from getBirthdayByFormat, so it may be derived from the millis value or
     * sent as an empty string.
     */
    public void saveToServer(ApiCallback<Void> callback) {
        ApiHelper.getApi().updateProfile(name, getGender(), avatar, email, getBirthdayByFormat(), location, getIntroduction()).subscribe(ApiSubscriber.wrap(callback));
    }

    public void saveCareerToServer(ApiCallback<Void> callback) {
        ApiHelper.getApi().updateCareer(lastEducationSchool, lastWorkCompany, lastWorkPosition).subscribe(ApiSubscriber.wrap(callback));
    }

    public void updateName(ApiCallback<Void> callback) {
        ApiHelper.getApi().updateName(name).subscribe(ApiSubscriber.wrap(callback));
    }

    /**
     * Deletes the stored account, the WebView directory and the Facebook and user_info preference
     * files under the app data directory. It then clears the avatar, incentive, face-effect and
     * like caches and drops the bitmap reference before nulling the singleton.
     */
    public static void clear() {
        final Context context = App.getInstance();
        Prefs.remove(PREF_BASIC_INFO);
        final File accountDir = new File("/data/data/" + context.getPackageName());
        final File prefsDir = new File(accountDir, "shared_prefs");
        FileUtils.deleteFile(new File(accountDir, "/app_webview/"));
        FileUtils.deleteFile(new File(prefsDir, "com.facebook.AccessTokenManager.SharedPreferences.xml"));
        FileUtils.deleteFile(new File(prefsDir, "com.facebook.AccessTokenManager.SharedPreferences.xml.bak"));
        FileUtils.deleteFile(new File(prefsDir, "com.facebook.activity_register.AuthorizationClient.WebViewAuthHandler.TOKEN_STORE_KEY.xml"));
        FileUtils.deleteFile(new File(prefsDir, "user_info.xml"));
        FileUtils.deleteFile(new File(prefsDir, "com.facebook.sdk.attributionTracking.xml"));
        FileUtils.deleteFile(new File(prefsDir, "com.facebook.internal.preferences.APP_SETTINGS.xml"));
        FileUtils.deleteFile(new File(prefsDir, "com.facebook.sdk.appEventPreferences.xml"));

        AvatarUtils.clearAvatarCache();
        IncentiveEvent.clearAllKeys();
        FaceEffectRender.clear();
        cleanLikeCache();
        if (sAccount != null) {
            sAccount.avatarBitmap = null;
        }
        sAccount = null;
    }

    /**
     * With no stored account, get returns the placeholder, so this returns its null token rather
     * than the empty string.
     */
    public static String getCurrentToken() {
        final Account account = Account.get();
        return account != null ? account.token : "";
    }


    /**
     * The change stays in memory until a save; on the placeholder it changes the shared
     * FAKE_ACCOUNT.
     */
    public static void setCurrentToken(String token) {
        final Account account = Account.get();
        if (account != null) {
            account.token = token;
        }
    }

    public static String getCurrentFbId() {
        final Account account = Account.get();
        return account != null ? account.facebookId : "";
    }

    /**
     * Returns the cached avatar only if GraphicsUtils reports it valid, otherwise null.
     */
    public static Bitmap getCurrentAvatar() {
        final Account account = Account.get();
        if (account == null) {
            return null;
        }
        final Bitmap avatar = account.avatarBitmap;
        return GraphicsUtils.isBitmapValid(avatar) ? avatar : null;
    }

    public boolean isAvatarBitmapValid() {
        return GraphicsUtils.isBitmapValid(this.avatarBitmap);
    }

    public void fetchUserInfoByServer() {
        fetchUserInfoByServer(true, null);
    }

    public void fetchUserInfoByServer(Runnable callback) {
        fetchUserInfoByServer(false, callback);
    }

    /**
     * The fetched user replaces the singleton, but facebookId, password and token are first copied
     * from the current singleton so they survive the replacement. The callback runs before the
     * asynchronous save. ProfileEvent is posted only when isTrigger is true, which the no-argument
     * overload passes and the Runnable overload does not.
     */
    public void fetchUserInfoByServer(boolean isTrigger, Runnable callback) {
        ApiHelper.getApi().getMyInfo().subscribe(new ApiSubscriber<Account>() {
            @Override
            public void onSuccess(Account user) {
                if (sAccount != null) {
                    String facebookId = sAccount.facebookId;
                    String password = sAccount.password;
                    String token = sAccount.token;
                    user.facebookId = facebookId;
                    user.password = password;
                    user.token = token;
                }
                sAccount = user;
                parseExtra(user);
                if (callback != null) {
                    callback.run();
                }
                user.saveAsync();
                if (isTrigger) {
                    EventBus.getDefault().post(new ProfileEvent());
                }
            }
        });
    }

    /**
     * Each counter is read as a Double and truncated, so 3.0 becomes 3. A missing key or a
     * different type throws, the error is logged, and that field keeps its previous value; the two
     * reads fail independently.
     */
    private static void parseExtra(Account user) {
        if (user.extra != null) {
            try {
                user.receiveGiftCount = ((Double) user.extra.get("receiveGiftCount")).intValue();
            } catch (Exception e) {
                MyLog.debug("parseExtra receiveGiftCount" + e);
            }
            try {
                user.superlikeFreeTimes = ((Double) user.extra.get("superlikeFreeTimes")).intValue();
            } catch (Exception e) {
                MyLog.debug("parseExtra superlikeFreeTimes" + e);
            }
        }
    }

    /**
     * The string is stored even when parsing fails, and then birthday and age keep their old
     * values. Age is elapsed millis divided by 31,557,600,000 (365.25 × 86,400,000), so 3,653 days
     * elapsed gives 10.
     */
    public void setBirthdayByFormat(String birthdayByFormat) {
        MyLog.verbose(TAG, "setBirthdayByFormat " + birthdayByFormat);
        this.birthdayByFormat = birthdayByFormat;
        try {
            birthday = new SimpleDateFormat("yyyy-MM-dd").parse(birthdayByFormat).getTime();
            age = (int) (Utils.elapsedMillisSince(birthday) / 31557600000L);
        } catch (Exception e) {
            MyLog.verbose(TAG, "setBirthdayByFormat failed" + birthdayByFormat, e);
        }
    }

    /**
     * The stored string wins. Otherwise a positive birthday in millis is formatted as yyyy-MM-dd
     * and cached in the field, and 0 or a negative value gives an empty string.
     */
    public String getBirthdayByFormat() {
        if (!Utils.isBlank(birthdayByFormat)) {
            return birthdayByFormat;
        }
        if (birthday > 0) {
            birthdayByFormat = new SimpleDateFormat("yyyy-MM-dd").format(new Date(birthday));
            return birthdayByFormat;
        }
        return "";
    }

    public int getReceiveGiftCount() {
        return receiveGiftCount < 0 ? 0 : receiveGiftCount;
    }

    public void setReceiveGiftCount(int number) {
        receiveGiftCount = number;
    }

    public Set<String> getHasReadSuperlikeList() {
        return hasReadSuperlikeList;
    }

    public void addHasReadSuperlike(String meshId) {
    }

    /**
     * save=false updates the flag in memory only.
     */
    public void setIsImRegistered(boolean registered, boolean save) {
        easemobRegistered = registered;
        if (save) {
            saveAsync();
        }
    }

    public boolean hasSuperlikeFreeTimes() {
        return getSuperlikeFreeTimes() > 0;
    }

    public int getSuperlikeFreeTimes() {
        return superlikeFreeTimes;
    }

    public void setSuperlikeFreeTimes(int number) {
        superlikeFreeTimes = number;
    }

    public boolean isImRegistered() {
        return easemobRegistered;
    }
    public static class ProfileEvent {
    }

    /**
     * A missing key (null unboxing) or a non-Boolean value throws inside the try and leaves the
     * result false.
     */
    public boolean isSubscribed() {
        boolean isSubscribed = false;
        if (extra != null) {
            try {
                isSubscribed = (Boolean) extra.get("isSubscribed");
            } catch (Exception e) {
                // ignored
            }
        }
        return isSubscribed;
    }

    public static String getPushToken() {
        return Prefs.getString("pref_push_token", "");
    }


    /**
     * The token is the only field carried through a Parcel; it must be read in the same order
     * writeToParcel writes it, and every other field keeps its default after unparceling.
     */
    protected void readFromParcel(Parcel source) {
        token = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
    }

    public static final Parcelable.Creator<Account> CREATOR = new Parcelable.Creator<Account>() {
        public Account createFromParcel(Parcel source) {
            return new Account(source);
        }

        public Account[] newArray(int size) {
            return new Account[size];
        }
    };

    /**
     * Used by CREATOR.createFromParcel to rebuild an account holding just the token.
     */
    public Account(Parcel source) {
        readFromParcel(source);
    }

}
