/*
 * Shared helpers for the login and profile screens. Each validate method returns null when the
 * input passes and otherwise a localized error message; the emptiness check comes first, then
 * length limits read from integer resources. A first-login timestamp kept in Prefs supports checks
 * on how old the account is. Profile completeness checks drive proceedAfterLogin, which either
 * saves a complete profile and enters the main screen or sends the user to the first missing
 * profile step. setLicenseText builds the clickable terms and privacy links, and showMessageDialog
 * shows a simple OK dialog.
 */
package com.lormetor.video.feature.account.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.base.api.ApiCallback;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.facetime.FaceTimeFragment;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.feature.account.profile.CompleteAgeActivity;
import com.lormetor.video.feature.account.profile.CompleteGenderActivity;
import com.lormetor.video.feature.account.profile.CompleteUserNameActivity;
import com.lormetor.video.feature.analysis.ShenCeAnalysisDelegated;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.feature.webview.WebUtils;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CustomDialogBuilder;

import java.util.Map;

public class LoginUtils {
    /**
     * Example: if username_max_length were 20, a 21-character name would return the too-long
     * message formatted with 20, and a 20-character name would return null.
     */
    public static String validateUserName(String username) {
        if (TextUtils.isEmpty(username)) {
            return Utils.getString(R.string.edit_profile_user_name_input_none);
        }

        Resources res = Utils.getResources2();
        int maxLength = res.getInteger(R.integer.username_max_length);

        // length() counts UTF-16 units, so a character outside the Basic Multilingual Plane counts
        // as two toward the limit.
        if (username.length() > maxLength) {
            return Utils.getString(R.string.edit_profile_user_name_input_too_long, new Object[]{maxLength});
        }

        return null;
    }

    /**
     * Checks run in order (empty, too long, format), and only the first failure is returned.
     */
    public static String validateEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return Utils.getString(R.string.edit_profile_email_input_none);
        }

        Resources res = Utils.getResources2();
        int maxLength = res.getInteger(R.integer.email_max_length);

        if (email.length() > maxLength) {
            return Utils.getString(R.string.edit_profile_email_input_too_long, new Object[]{maxLength});
        }

        if (!Utils.isValidEmail(email)) {
            return Utils.getString(R.string.edit_profile_email_input_invalid);
        }

        return null;
    }

    /**
     * Delegates with forLogin false, so the minimum length from the resource applies.
     */
    public static String validatePassword(String password) {
        return validatePassword(false, password);
    }

    /**
     * For login the minimum becomes a fixed 6 while the maximum still comes from the resource; at
     * login a 5-character password returns the too-short message formatted with 6.
     */
    public static String validatePassword(boolean forLogin, String password) {
        if (TextUtils.isEmpty(password)) {
            return Utils.getString(R.string.register_password_input_none);
        }

        Resources res = Utils.getResources2();
        int maxLength = res.getInteger(R.integer.password_max_length);
        int minLength = res.getInteger(R.integer.password_min_length);
        if (forLogin) {
            minLength = 6;
        }

        if (password.length() > maxLength) {
            return Utils.getString(R.string.register_password_input_too_long, new Object[]{maxLength});
        }

        if (password.length() < minLength) {
            return Utils.getString(R.string.register_password_input_too_short, new Object[]{minLength});
        }

        return null;
    }

    /**
     * Only passwordAgain is checked for emptiness and length, always with the resource minimum and
     * never the login override; the comparison with password comes after those checks pass.
     */
    public static String validatePasswordConfirmation(String password, String passwordAgain) {
        if (TextUtils.isEmpty(passwordAgain)) {
            return Utils.getString(R.string.register_password_input_none);
        }

        Resources res = Utils.getResources2();
        int maxLength = res.getInteger(R.integer.password_max_length);
        int minLength = res.getInteger(R.integer.password_min_length);

        if (passwordAgain.length() > maxLength) {
            return Utils.getString(R.string.register_password_input_too_long, new Object[]{maxLength});
        }

        if (passwordAgain.length() < minLength) {
            return Utils.getString(R.string.register_password_input_too_short, new Object[]{minLength});
        }

        // The comparison is exact and case-sensitive: "abc123" and "ABC123" return the no-same
        // message.
        if (!password.equals(passwordAgain)) {
            return Utils.getString(R.string.register_password_input_no_same);
        }

        return null;
    }

    public static String validateLocation(String location) {
        if (TextUtils.isEmpty(location)) {
            return Utils.getString(R.string.edit_profile_location_input_none);
        }

        Resources res = Utils.getResources2();
        int maxLength = res.getInteger(R.integer.location_max_length);

        if (location.length() > maxLength) {
            return Utils.getString(R.string.edit_profile_location_input_too_long, new Object[]{maxLength});
        }

        return null;
    }

    public static String validateWork(String work) {
        if (TextUtils.isEmpty(work)) {
            return Utils.getString(R.string.edit_profile_work_input_none);
        }
        Resources res = Utils.getResources2();
        int maxLength = res.getInteger(R.integer.work_max_length);

        if (work.length() > maxLength) {
            return Utils.getString(R.string.edit_profile_work_input_too_long, new Object[]{maxLength});
        }

        return null;
    }

    public static String validatePosition(String position) {
        if (TextUtils.isEmpty(position)) {
            return Utils.getString(R.string.edit_profile_position_input_none);
        }

        Resources res = Utils.getResources2();
        int maxLength = res.getInteger(R.integer.position_max_length);

        if (position.length() > maxLength) {
            return Utils.getString(R.string.edit_profile_position_input_too_long, new Object[]{maxLength});
        }

        return null;
    }

    public static String validateSchool(String school) {
        if (TextUtils.isEmpty(school)) {
            return Utils.getString(R.string.edit_profile_school_input_none);
        }

        Resources res = Utils.getResources2();
        int maxLength = res.getInteger(R.integer.school_max_length);

        if (school.length() > maxLength) {
            return Utils.getString(R.string.edit_profile_school_input_too_long, new Object[]{maxLength});
        }

        return null;
    }

    /**
     * The introduction is optional, so empty input passes and only the length is checked.
     */
    public static String validateIntroduction(String introduction) {
        if (TextUtils.isEmpty(introduction)) {
            return null;
        }

        Resources res = Utils.getResources2();
        int maxLength = res.getInteger(R.integer.introduction_max_length);

        if (introduction.length() > maxLength) {
            return Utils.getString(R.string.edit_profile_introduction_input_too_long, new Object[]{maxLength});
        }

        return null;
    }

    public static void showMessageDialog(Context context, String message) {
        showMessageDialog(context, message, null);
    }

    /**
     * A blank message shows nothing. With a null runnable, the OK button has no click listener
     * attached.
     */
    public static void showMessageDialog(Context context, String message,
                                         final Runnable runnable) {
        if (Utils.isBlank(message)) {
            return;
        }

        new CustomDialogBuilder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok,
                        runnable == null ? null : (dialog, which) -> onDialogClick(runnable, dialog, which))
                .show();
    }

    /**
     * Runs the caller's runnable; the dialog and the button index are ignored.
     */
    static void onDialogClick(Runnable runnable, DialogInterface dialog, int which) {
        runnable.run();
    }

    /**
     * Formats license_main with the two link terms and then finds each term by its first
     * occurrence. The formatted text must contain both terms, otherwise indexOf returns -1 and
     * setSpan throws.
     */
    public static void setLicenseText(final TextView tv, int color, boolean underline) {
        Context context = tv.getContext();
        String tos = context.getString(R.string.license_tos);
        String privacyPolicy = context.getString(R.string.license_privacy_policy);
        String msg = context.getString(
                R.string.license_main, tos, privacyPolicy
        );

        SpannableString spannableString = new SpannableString(msg);
        // Example: for "Agree to Terms and Privacy" with tos "Terms", tosStart is 9 and tosEnd is
        // 14; "Privacy" spans 19 to 26.
        int tosStart = msg.indexOf(tos);
        int tosEnd = msg.indexOf(tos) + tos.length();
        int privacyPolicyStart = msg.indexOf(privacyPolicy);
        int privacyPolicyEnd = msg.indexOf(privacyPolicy) + privacyPolicy.length();

        // Underlining is optional, but the color spans and click spans below are always applied.
        if (underline) {
            spannableString.setSpan(
                    new UnderlineSpan(),
                    tosStart,
                    tosEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            spannableString.setSpan(
                    new UnderlineSpan(),
                    privacyPolicyStart,
                    privacyPolicyEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        spannableString.setSpan(
                new ForegroundColorSpan(color),
                tosStart,
                tosEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableString.setSpan(
                new ForegroundColorSpan(color),
                privacyPolicyStart,
                privacyPolicyEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        // Tapping the terms range opens the user agreement page through WebUtils.
        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        WebUtils.openPage(
                                context,
                                WebUtils.TYPE.USER_AGREEMENT
                        );
                    }

                    // Only the color is set here and the superclass method is not called, so
                    // ClickableSpan's default underline is skipped and underlines come only from
                    // the UnderlineSpan above.
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(color);
                    }
                },
                tosStart,
                tosEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        spannableString.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        WebUtils.openPage(
                                context,
                                WebUtils.TYPE.PRIVACY_POLICY
                        );
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(color);
                    }
                },
                privacyPolicyStart,
                privacyPolicyEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        tv.setText(spannableString);
        // LinkMovementMethod is what makes ClickableSpan clicks fire. It also makes the text
        // scrollable, and scrollTo(0, 0) puts it back at the top.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.scrollTo(0, 0);
    }

    /**
     * -1 means no timestamp is stored yet, so only the first login is recorded and later logins
     * leave it unchanged.
     */
    public static void saveFirstLoginTimestamp() {
        boolean isFirstSave = Prefs.getLong("pref_first_login_timestamp", -1L) == -1L;
        if (isFirstSave) {
            MyLog.debug("setFirstLoginTimestamp success");
            Prefs.putLong("pref_first_login_timestamp", Utils.now());
        }
    }

    public static long getFirstLoginTimestamp() {
        return Prefs.getLong("pref_first_login_timestamp", -1L);
    }

    /**
     * Returns false when nothing is stored. Example, in Utils.now units: with now 5000, duration
     * 1000 and timestamp 3000, the check is 3000 < 4000, which is true.
     */
    public static boolean isFirstLoginOlderThan(long duration) {
        long timestamp = getFirstLoginTimestamp();
        return timestamp != -1 && timestamp < Utils.now() - duration;
    }

    public static boolean isGenderSet() {
        int gender = Account.get().getGender();
        // Any other gender value, including an unset one, counts as not set.
        return gender == User.GENDER_MAN || gender == User.GENDER_WOMAN;
    }

    public static boolean isUserNameSet() {
        boolean b = !Utils.isBlank(Account.get().getUserName());
        return b;
    }

    /**
     * The age must be positive, and the config minimum applies only when it is positive. With
     * minAge 18, an age of 17 is invalid; with minAge 0, any positive age is valid.
     */
    public static boolean isAgeValid() {
        int age = Account.get().getAge();
        if (age > 0) {
            int minAge = CommonConfig.getInstance().getMinAge();
            return minAge <= 0 || age >= minAge;
        }
        return false;
    }

    public static boolean isProfileComplete() {
        return isGenderSet() && isUserNameSet() && isAgeValid();
    }

    /**
     * Steps are checked in order (user name, then age, then gender), and only the first missing
     * one is opened. When nothing is missing it returns the same main-screen intent as
     * saveProfileAndEnter.
     */
    public static Intent getCompleteProfileIntent() {
        if (!isUserNameSet()) {
            return new Intent(App.getInstance(), CompleteUserNameActivity.class);
        } else if (!isAgeValid()) {
            return new Intent(App.getInstance(), CompleteAgeActivity.class);
        } else if (!isGenderSet()) {
            return new Intent(App.getInstance(), CompleteGenderActivity.class);
        }
        return FaceTimeFragment.createIntent(App.getInstance(), 0, "");
    }

    /**
     * When the profile is complete, the save completes before entering the main screen. Otherwise
     * the save runs with no callback and is not waited on, the first missing profile step starts,
     * and this activity finishes.
     */
    public static void proceedAfterLogin(BaseActivity activity) {
        if (isProfileComplete()) {
            saveProfileAndEnter(activity);
        } else {
            Account.get().saveToServer(null);
            Intent intent = getCompleteProfileIntent();
            Utils.addNewTaskFlags(intent);
            Utils.startActivityWithTransition(activity, intent);
            activity.finish();
        }
    }

    /**
     * Shows a saving indicator. On success it stores the account locally, refreshes the activity,
     * starts the main screen, finishes and binds the analytics user. On failure it stays on this
     * screen and shows a save-failed toast.
     */
    private static void saveProfileAndEnter(BaseActivity activity) {
        activity.showLoading(activity.getString(R.string.global_saving));
        Account.get().saveToServer(new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                Account.get().save();
                activity.onInfoChanged();
                Intent intent = FaceTimeFragment.createIntent(activity, 0, "");
                Utils.addNewTaskFlags(intent);
                Utils.startActivityWithTransition(activity, intent);
                activity.finish();

                ShenCeAnalysisDelegated.bindUser(false);
            }


            @Override
            public void onFailure(int serverCode, Map<String, Object> serverData,
                                     Void data) {
                activity.onInfoChanged();
                ToastUtils.showToast(activity, R.string.global_save_fail);
            }

        });
    }

}
