/*
 * Edits the signed-in user's profile fields through modal dialogs built with CustomDialogBuilder.
 * Each edit method inflates an input layout and prefills it from the caller's TextView. It shows
 * validation errors live through a TextWatcher and checks the input again when the positive button
 * is pressed. With save false, only the TextView changes. With save true, the new value is written
 * into the shared Account.get() object and sent to the server. On success the account is saved
 * locally, an Account.ProfileEvent is posted on the default EventBus and any TextView is updated;
 * on failure the old value is written back and a toast or dialog appears, while per-account flags
 * stored through Utils limit gender and birthday changes.
 */
package com.lormetor.video.feature.account.profile;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiCallback;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.login.LoginUtils;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.analysis.ShenCeAnalysisDelegated;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.utils.DialogUtils;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CustomDialogBuilder;
import com.lormetor.video.widget.RadioButton;

import java.util.Calendar;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑用户信息的处理器
 */
public class EditUserInfoHandler {

    /**
     * Used to inflate layouts, resolve strings and integer resources, build dialogs and show
     * toasts. The name-violation dialog is shown only when this context is an Activity.
     */
    Context context;
    /**
     * Optional host hooks. Every use is guarded by a null check, so a handler without a callback
     * still edits and saves, but shows no loading tip, raises no keyboard and sends no change
     * notice.
     */
    EditUserInfoCallback callback;

    // 当前的年份
    private int currentYear = 2017;

    // 完善信息中，性别修改成功的key
    public static String getGenderSuccessKey() {
        // The account id is prefixed so each signed-in account has its own flag; an id of 42 gives
        // "42perf_edit_user_gender_succ". editGender reads this key and marks it once a gender
        // change takes effect.
        return Account.get().id + "perf_edit_user_gender_succ";
    }

    // 完善信息中，生日修改成功的key
    public static String getBirthdaySuccessKey() {
        // Same per-account scheme as the gender key. editBirthday reads it, and showBirthdayPicker
        // marks it when its markFlag argument is true.
        return Account.get().id + "perf_edit_user_birthday_succ";
    }

    public EditUserInfoHandler(Context ctx) {
        this.context = ctx;
        // Overwrites the field's initial value with the device calendar's year. The birthday
        // checks and the picker's default date come from this value, which is read only once, so
        // it stays fixed for the life of the handler.
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * The anonymous listeners read this field when each step runs, not when the dialog opens. A
     * callback set or cleared while a dialog or request is pending is therefore the one that gets
     * the later calls.
     */
    public void setCallback(EditUserInfoCallback callback) {
        this.callback = callback;
    }

    /**
     * Opens a name dialog prefilled from view. With save true the name goes to the server through
     * Account.updateName, and view changes only after success. With save false, view is updated at
     * once and Account is left untouched. A trimmed name that is empty, longer than
     * username_max_length, or equal to the current account name is never applied.
     */
    public void editUserName(final TextView view, final boolean save) {
        ViewGroup v = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.layout_username_inputbox, null);
        final EditText editor = (EditText)v.findViewById(R.id.editor);
        final TextInputLayout inputLayout = (TextInputLayout)v.findViewById(R.id.inputLayout);
        // The dialog is prefilled from the displayed text, not from Account.name, and the cursor
        // is placed at its end.
        editor.setText(view.getText());
        editor.setSelection(view.getText().length());
        // Only afterTextChanged does work. The other two methods are required by TextWatcher and
        // are left empty.
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a name of only spaces counts as empty. The empty check
                // returns first, so the length message never replaces it.
                String name = editor.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    inputLayout.setError(context.getString(R.string.edit_profile_user_name_input_none));
                    return;
                }

                // The limit is read from resources on every keystroke. With a limit of 20, a
                // 21-character trimmed name shows the too-long message formatted with 20, while a
                // 20-character name clears the error.
                int maxLength = context.getResources().getInteger(R.integer.username_max_length);
                if (name.length() > maxLength) {
                    inputLayout.setError(
                        context.getString(R.string.edit_profile_user_name_input_too_long, maxLength));
                } else {
                    // Needed because the layout keeps showing its last message until it is
                    // cleared.
                    inputLayout.setError(null);
                }
            }
        });

        // Called before the dialog is shown, with the editor that should take input; how the
        // keyboard is raised is up to the host.
        if (callback != null) {
            callback.showKeyboard(editor);
        }

        // The negative button has no listener, so cancelling only closes the dialog. All saving
        // happens in the positive listener.
        new CustomDialogBuilder(context)
            .setTitle(R.string.user_info_name)
            .setView(v)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The click repeats the watcher's rules on the trimmed text, because the
                    // watcher only displays errors and does not block the button.
                    String newName = editor.getText().toString().trim();
                    if (TextUtils.isEmpty(newName)) {
                        // Unlike the watcher, this puts the error on the EditText itself and
                        // returns, leaving both Account and view unchanged.
                        editor.setError(context.getString(R.string.edit_profile_user_name_input_none));
                        return;
                    }
                    int maxLength = context.getResources().getInteger(R.integer.username_max_length);
                    if (newName.length() > maxLength) {
                        editor.setError(
                            context.getString(R.string.edit_profile_user_name_input_too_long, maxLength));
                        return;
                    }

                    // Compared with Account.name rather than the view's text. Entering the current
                    // account name therefore changes nothing, even in save false mode.
                    if (newName.equals(Account.get().name)) {
                        return;
                    }

                    // From here on, save decides between a server round trip and an update of the
                    // view alone.
                    if (save) {
                        if (callback != null) {
                            callback.showLoading(context.getString(R.string.global_saving));
                        }
                        // The prior name is kept so onFailure can restore it. The shared Account
                        // is changed before the request, so until the response arrives, any other
                        // reader of Account.get() already sees the new name.
                        final String oldValue = Account.get().name;
                        Account.get().name = newName;
                        Account.get().updateName(new ApiCallback<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                // Order on success: save the account locally, notify EventBus
                                // subscribers, update the caller's view, then notify the callback
                                // last.
                                Account.get().saveAsync();
                                // 广播资料更新消息
                                EventBus.getDefault().post(new Account.ProfileEvent());
                                view.setText(newName);

                                if (callback != null) {
                                    callback.onInfoChanged();
                                }
                            }

                            @Override
                            public void onFailure(int status, Map<String, Object> attachment, Void data) {
                                // Rolls the shared Account back to the name captured before the
                                // request. onInfoChanged is called on failure as well as on
                                // success, so the host hears the end of every request that
                                // showLoading announced.
                                Account.get().name = oldValue;
                                if (callback != null) {
                                    callback.onInfoChanged();
                                }
                                // Status 774 shows a picture dialog whose two actions both open a
                                // new name dialog with the same view and save flag. It requires an
                                // Activity, so with any other Context type nothing is shown for
                                // this status. Any other status gives the generic save-failed
                                // toast.
                                if (status == 774) { // 修改的名字包含敏感词
                                    if (context instanceof Activity) {
                                        new DialogUtils();
                                        DialogUtils.showPictureDialog((Activity) context, R.drawable.ic_alarm,
                                            R.string.user_info_violate_name_msg, R.string.global_i_know, () -> reopenUserNameDialog(view, save),
                                            () -> retryEditUserName(view, save));
                                    }
                                } else {
                                    ToastUtils.showToast(context, R.string.global_save_fail);
                                }
                            }
                        });
                    } else {
                        // Without save, only the view changes. Account.name keeps its old value
                        // and no callback method is called.
                        view.setText(newName);
                    }
                }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .show();
    }

    // 重新打开用户名编辑对话框
    final void reopenUserNameDialog(TextView view, boolean save) {
        // Starts a fresh editUserName, whose editor is prefilled from view. Since onFailure did
        // not touch view, the new dialog shows the name the view held before the refused edit, not
        // the refused text.
        editUserName(view, save);
    }

    // 重新打开用户名编辑对话框
    final void retryEditUserName(TextView view, boolean save) {
        // Behaves exactly like reopenUserNameDialog, so both actions of the violation dialog open
        // a new dialog rather than resending the request.
        editUserName(view, save);
    }

    /**
     * Lets the user pick one of two genders, once per account as recorded by the gender flag. The
     * flag check runs before anything is inflated, so once the flag is set, only a toast appears.
     * Picking the gender the account already has does nothing and leaves the flag unset.
     */
    public void editGender(final TextView view, final boolean save) {
        // Used only to seed the radio buttons. The click handler reads Account.get() again at the
        // moment the button is pressed.
        final Account ac = Account.get();
        if (Utils.getFlag(getGenderSuccessKey())) {
            ToastUtils.showToast(context, R.string.edit_profile_gender_fail_tip);
            return;
        }

        ViewGroup v = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.layout_edit_gender, null);
        final RadioButton manButton = (RadioButton)v.findViewById(R.id.btn_man);
        final RadioButton womanButton = (RadioButton)v.findViewById(R.id.btn_woman);
        // Makes the two buttons act as one group: when either becomes checked, each button is set
        // to whether it is that button. Unchecking the other button fires this listener again with
        // isChecked false, which does nothing, so the calls do not loop.
        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    manButton.setChecked(manButton == buttonView);
                    womanButton.setChecked(womanButton == buttonView);
                }
            }
        };
        // Any gender other than GENDER_WOMAN, including an unset one, opens with the man button
        // checked. One button is therefore checked when the dialog appears.
        boolean isWoman = (ac.getGender() == Account.GENDER_WOMAN);
        manButton.setChecked(!isWoman);
        womanButton.setChecked(isWoman);
        // The listeners are attached after the initial setChecked calls, so seeding the state does
        // not run the grouping logic.
        manButton.setOnCheckedChangeListener(listener);
        womanButton.setOnCheckedChangeListener(listener);

        new CustomDialogBuilder(context)
            .setTitle(R.string.user_info_complete_gender_confirm)
            .setView(v)
            .setPositiveButton(R.string.global_modify, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Anything other than a checked man button maps to GENDER_WOMAN.
                    final int genderType = manButton.isChecked() ? Account.GENDER_MAN : Account.GENDER_WOMAN;
                    // Compared with the account's gender field. Confirming the current gender ends
                    // the click without marking the flag or calling the server.
                    if (Account.get().gender != genderType) {
                        // The flag is marked once the server accepts a different gender, or at once
                        // when save is false. Later calls then stop at the check at the top of this
                        // method.
                        if (save) {
                            if (callback != null) {
                                callback.showLoading(context.getResources().getString(R.string.global_saving));
                            }
                            // oldValue comes from getGender(), while the new value is written
                            // straight to the gender field; onFailure writes oldValue back to that
                            // field.
                            final int oldValue = Account.get().getGender();
                            Account.get().gender = genderType;
                            Account.get().saveToServer(new ApiCallback<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    Account.get().saveAsync();
                                    // 广播资料更新消息
                                    EventBus.getDefault().post(new Account.ProfileEvent());
                                    // In the save path the flag is marked only after success,
                                    // before the view and callback are updated. A failed request
                                    // leaves the user free to try again.
                                    Utils.markFlag(getGenderSuccessKey());
                                    // Chooses the label from the confirmed gender, not from the
                                    // radio buttons, which may have changed since the click.
                                    view.setText(genderType == Account.GENDER_MAN ? R.string.global_male : R.string.global_female);

                                    if (callback != null) {
                                        callback.onInfoChanged();
                                    }
                                }

                                @Override
                                public void onFailure(int status, Map<String, Object> attachment, Void data) {
                                    Account.get().gender = oldValue;
                                    if (callback != null) {
                                        callback.onInfoChanged();
                                    }
                                    // Status 755 gets its own just-once toast. The local flag is
                                    // not marked in this case, so the next editGender call opens
                                    // the dialog again and the server decides again.
                                    if (status == 755) { // 性别只能修改一次
                                        ToastUtils.showToast(context, R.string.edit_profile_gender_fail_just_once_update);
                                    } else {
                                        ToastUtils.showToast(context, R.string.global_save_fail);
                                    }
                                }
                            });
                        } else {
                            // Without save the flag is marked at once, so the pick is final for
                            // this account even though nothing was sent to the server.
                            Utils.markFlag(getGenderSuccessKey());
                            view.setText(genderType == Account.GENDER_MAN ? R.string.global_male : R.string.global_female);
                        }
                    }
                }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .show();
    }

    /**
     * Edits the email with the same dialog flow as the name, adding a Utils.isValidEmail format
     * check after the empty and length checks. Saving goes through Account.saveToServer, and no
     * failure status gets special handling.
     */
    public void editEmail(final TextView view, final boolean save) {
        ViewGroup v = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.layout_email_inputbox, null);
        final EditText editor = (EditText)v.findViewById(R.id.editor);
        final TextInputLayout inputLayout = (TextInputLayout)v.findViewById(R.id.inputLayout);
        editor.setText(view.getText());
        editor.setSelection(view.getText().length());
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Errors are checked in a fixed order: empty, then longer than email_max_length,
                // then format. An address that is both too long and malformed shows only the
                // length message.
                String name = editor.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    inputLayout.setError(context.getString(R.string.edit_profile_email_input_none));
                    return;
                }

                int maxLength = context.getResources().getInteger(R.integer.email_max_length);
                if (name.length() > maxLength) {
                    inputLayout.setError(
                            context.getString(R.string.edit_profile_email_input_too_long, maxLength));
                } else if (!Utils.isValidEmail(name)) {
                    inputLayout.setError(
                            context.getString(R.string.edit_profile_email_input_invalid));
                } else {
                    inputLayout.setError(null);
                }
            }
        });
        if (callback != null) {
            callback.showKeyboard(editor);
        }

        new CustomDialogBuilder(context)
            .setTitle(R.string.global_email)
            .setView(v)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String newName = editor.getText().toString().trim();
                    if (TextUtils.isEmpty(newName)) {
                        editor.setError(context.getString(R.string.edit_profile_email_input_none));
                        return;
                    }
                    int maxLength = context.getResources().getInteger(R.integer.email_max_length);
                    if (newName.length() > maxLength) {
                        editor.setError(
                                context.getString(R.string.edit_profile_email_input_too_long, maxLength));
                        return;
                    }
                    // The format check comes last, so the click gives the same error order as the
                    // live watcher.
                    if (!Utils.isValidEmail(newName)) {
                        editor.setError(
                                context.getString(R.string.edit_profile_email_input_invalid));
                        return;
                    }

                    // An address equal to the stored email ends the click with nothing sent and
                    // the view unchanged.
                    if (Utils.objectsEqual(Account.get().email, newName)) {
                        return;
                    }

                    if (save) {
                        if (callback != null) {
                            callback.showLoading(context.getResources().getString(R.string.global_saving));
                        }
                        // Same pattern as the name: write the field, send it, keep it on success,
                        // restore oldValue on failure.
                        final String oldValue = Account.get().email;
                        Account.get().email = newName;
                        Account.get().saveToServer(new ApiCallback<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                Account.get().saveAsync();
                                // 广播资料更新消息
                                EventBus.getDefault().post(new Account.ProfileEvent());
                                view.setText(newName);

                                if (callback != null) {
                                    callback.onInfoChanged();
                                }
                            }

                            @Override
                            public void onFailure(int status, Map<String, Object> attachment, Void data) {
                                Account.get().email = oldValue;
                                if (callback != null) {
                                    callback.onInfoChanged();
                                }

                                // Every failure status gives the same toast, shown after the field
                                // is restored.
                                ToastUtils.showToast(context, R.string.global_save_fail);
                            }
                        });
                    } else {
                        view.setText(newName);
                    }
                }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .show();
    }

    /**
     * Entry point for the one-time birthday change. If the birthday flag is set, only a toast is
     * shown; otherwise a confirmation dialog leads to showBirthdayPicker with markFlag true. It
     * takes no TextView, so a saved date reaches the screen only through the ProfileEvent and
     * onInfoChanged.
     */
    public void editBirthday(boolean save) {
        if (Utils.getFlag(getBirthdaySuccessKey())) {
            ToastUtils.showToast(context, R.string.edit_profile_birthday_fail_tip);
            return;
        }

        new CustomDialogBuilder(context)
            .setMessage(R.string.user_info_complete_birthday_confirm)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.global_modify, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // With markFlag true, this path uses up the one allowed change as soon as a
                    // date passes the picker's checks.
                    showBirthdayPicker(save, true);
                }
            })
            .show();
    }

    // 显示生日选择器
    public void showBirthdayPicker(boolean save, boolean markFlag) {
        // This method never checks the birthday flag itself; only editBirthday does, so the flag
        // limits only calls that come through editBirthday. markFlag decides whether the flag gets
        // set, and when it is false a successful save logs M154.
        ViewGroup v = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.layout_edit_birthday, null);
        final DatePicker datePicker = ButterKnife.findById(v, R.id.date_picker);

        // A birthday above zero is treated as epoch milliseconds and read in the device's time
        // zone. Zero or below opens the picker on the default date.
        if (Account.get().birthday > 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Account.get().birthday);

            datePicker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        } else {
            // The default is 18 years before currentYear, month index 6, day 6. DatePicker months
            // start at 0, so index 6 is the seventh month. The listener is null because the date
            // is read only when the dialog is confirmed.
            datePicker.init(currentYear - 18, 6, 6, null);
        }

        new CustomDialogBuilder(context)
            .setTitle(R.string.edit_profile_birthday_title)
            .setView(v)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    int year = datePicker.getYear();
                    int month = datePicker.getMonth();
                    int day = datePicker.getDayOfMonth();
                    // Any date in the current year or later is refused before the range checks.
                    // The toast is the only feedback and no state changes.
                    if (year >= currentYear) {
                        ToastUtils.showToast(context, R.string.edit_profile_birthday_input_fail);
                        return;
                    }
                    // month是从0开始的
                    month ++;
                    // After the increment, month must be within 1..12, so a picked January arrives
                    // as 0 and becomes 1. Day is bounded only to 1..31, without checking the
                    // month's length.
                    if (year <= 0 || month < 1 || month > 12 || day < 1 || day > 31) {
                        ToastUtils.showToast(context, R.string.edit_profile_birthday_input_fail);
                        return;
                    }

                    // The numbers are joined without zero padding: year Y, month index 2 and day 5
                    // give "Y-3-5". The equality test against getBirthdayByFormat is a plain
                    // string comparison, so it matches only when both use that same form.
                    String birthdayUpdate = year + "-" + month + "-" + day;
                    if (Utils.objectsEqual(Account.get().getBirthdayByFormat(), birthdayUpdate)) {
                        // An unchanged date ends here, before the age check and before the flag is
                        // marked.
                        return;
                    }

                    int minAge = CommonConfig.getInstance().getMinAge();
                    // Age is the difference in years only; month and day are ignored. With minAge
                    // 13 and a year 12 below currentYear, 12 < 13, so the date is refused, M161 is
                    // logged and an explanatory dialog appears. A minAge of zero or less turns the
                    // check off.
                    if (minAge > 0 && (currentYear - year) < minAge) {
                        Analysis.logEvent("M161", 1);
                        // The dialog has an empty title and only an OK button with no listener;
                        // the flag and Account are left untouched.
                        new CustomDialogBuilder(context).setTitle("").setMessage(context.getString(R.string.user_info_complete_age_too_young, minAge)).setPositiveButton(R.string.global_ok, null).show();
                        return;
                    }

                    // Set after all checks but before the request, so the flag stays set whatever
                    // the server returns. It is also set when save is false.
                    if (markFlag) {
                        Utils.markFlag(getBirthdaySuccessKey());
                    }

                    // With save false nothing more happens: no view, Account field or callback is
                    // touched.
                    if (save) {
                        if (callback != null) {
                            callback.showLoading(context.getString(R.string.global_saving));
                        }
                        // The birthday goes through the account's formatted getter and setter.
                        // oldValue is therefore the formatted string, and onFailure restores it
                        // through the same setter.
                        final String oldValue = Account.get().getBirthdayByFormat();
                        Account.get().setBirthdayByFormat(birthdayUpdate);
                        Account.get().saveToServer(new ApiCallback<Void>() {
                            @Override
                            public void onSuccess(Void result) {
                                Account.get().saveAsync();
                                // 广播资料更新消息
                                EventBus.getDefault().post(new Account.ProfileEvent());

                                if (callback != null) {
                                    callback.onInfoChanged();
                                }

                                if (!markFlag) {
                                    Analysis.logEvent("M154");
                                }
                                // Runs only after a successful save, once the account already
                                // holds the new birthday.
                                ShenCeAnalysisDelegated.bindUser(false);
                            }

                            @Override
                            public void onFailure(int status, Map<String, Object> attachment, Void data) {
                                Account.get().setBirthdayByFormat(oldValue);
                                if (callback != null) {
                                    callback.onInfoChanged();
                                }

                                ToastUtils.showToast(context, R.string.global_save_fail);
                            }
                        });
                    }
                }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .show();
    }

    /**
     * Location editing reuses the username input layout but validates with
     * LoginUtils.validateLocation, both live and on confirm. Only a blank validator result lets
     * the value through; any other result stays shown on the layout and the click does nothing
     * more.
     */
    public void editLocation(final TextView view, final boolean save) {
        ViewGroup v = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.layout_username_inputbox, null);
        final EditText editor = (EditText)v.findViewById(R.id.editor);
        final TextInputLayout inputLayout = (TextInputLayout)v.findViewById(R.id.inputLayout);
        editor.setText(view.getText());
        editor.setSelection(view.getText().length());
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String location = editor.getText().toString().trim();
                // The validator's return value goes straight to setError, so one call both shows
                // and clears the message.
                String result = LoginUtils.validateLocation(location);
                inputLayout.setError(result);
            }
        });
        if (callback != null) {
            callback.showKeyboard(editor);
        }

        new CustomDialogBuilder(context)
            .setTitle(R.string.edit_profile_location_title)
            .setView(v)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String newName = editor.getText().toString().trim();
                    // The empty check runs before the validator, so empty input gets the
                    // location-specific message on the EditText itself.
                    if (TextUtils.isEmpty(newName)) {
                        editor.setError(context.getString(R.string.edit_profile_location_input_none));
                        return;
                    }
                    String result = LoginUtils.validateLocation(newName);
                    inputLayout.setError(result);
                    // The check against Account.location also applies in save false mode, so
                    // entering the current location leaves the view unchanged.
                    if (Utils.isBlank(result) && !newName.equals(Account.get().location)) {
                        if (save) {
                            if (callback != null) {
                                callback.showLoading(context.getString(R.string.global_saving));
                            }
                            final String oldValue = Account.get().location;
                            Account.get().location = newName;
                            Account.get().saveToServer(new ApiCallback<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    Account.get().saveAsync();
                                    // 广播资料更新消息
                                    EventBus.getDefault().post(new Account.ProfileEvent());
                                    view.setText(newName);

                                    if (callback != null) {
                                        callback.onInfoChanged();
                                    }
                                }

                                @Override
                                public void onFailure(int status, Map<String, Object> attachment, Void data) {
                                    Account.get().location = oldValue;
                                    if (callback != null) {
                                        callback.onInfoChanged();
                                    }
                                    ToastUtils.showToast(context, R.string.global_save_fail);
                                }
                            });
                        } else {
                            view.setText(newName);
                        }
                    }
                }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .show();
    }

    /**
     * Work company uses the same flow as location, validated by validateWork and stored in
     * lastWorkCompany.
     */
    public void editWork(final TextView view, final boolean save) {
        ViewGroup v = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.layout_username_inputbox, null);
        final EditText editor = (EditText)v.findViewById(R.id.editor);
        final TextInputLayout inputLayout = (TextInputLayout)v.findViewById(R.id.inputLayout);
        editor.setText(view.getText());
        editor.setSelection(view.getText().length());
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String workCompany = editor.getText().toString().trim();
                String result = LoginUtils.validateWork(workCompany);
                inputLayout.setError(result);
            }
        });

        if (callback != null) {
            callback.showKeyboard(editor);
        }

        new CustomDialogBuilder(context)
            .setTitle(R.string.edit_profile_work)
            .setView(v)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String newCompany = editor.getText().toString().trim();
                    if (TextUtils.isEmpty(newCompany)) {
                        editor.setError(context.getString(R.string.edit_profile_work_input_none));
                        return;
                    }
                    String result = LoginUtils.validateWork(newCompany);
                    inputLayout.setError(result);
                    // A blank result and a value different from lastWorkCompany are both required
                    // before anything changes.
                    if (Utils.isBlank(result) && !newCompany.equals(Account.get().lastWorkCompany)) {
                        if (save) {
                            if (callback != null) {
                                callback.showLoading(context.getString(R.string.global_saving));
                            }
                            final String oldValue = Account.get().lastWorkCompany;
                            Account.get().lastWorkCompany = newCompany;
                            // Career fields go through saveCareerToServer rather than
                            // saveToServer. The rollback in onFailure restores only
                            // lastWorkCompany.
                            Account.get().saveCareerToServer(new ApiCallback<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    Account.get().saveAsync();
                                    // 广播资料更新消息
                                    EventBus.getDefault().post(new Account.ProfileEvent());
                                    view.setText(newCompany);

                                    if (callback != null) {
                                        callback.onInfoChanged();
                                    }

                                }

                                @Override
                                public void onFailure(int status, Map<String, Object> attachment, Void data) {
                                    Account.get().lastWorkCompany = oldValue;
                                    if (callback != null) {
                                        callback.onInfoChanged();
                                    }
                                    ToastUtils.showToast(context, R.string.global_save_fail);
                                }
                            });
                        } else {
                            view.setText(newCompany);
                        }
                    }
                }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .show();
    }

    /**
     * Uses the same flow as editWork, validated by validatePosition and stored in lastWorkPosition
     * through saveCareerToServer.
     */
    public void editPosition(final TextView view, final boolean save) {
        ViewGroup v = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.layout_username_inputbox, null);
        final EditText editor = (EditText)v.findViewById(R.id.editor);
        final TextInputLayout inputLayout = (TextInputLayout)v.findViewById(R.id.inputLayout);
        editor.setText(view.getText());
        editor.setSelection(view.getText().length());
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String position = editor.getText().toString().trim();
                String result = LoginUtils.validatePosition(position);
                inputLayout.setError(result);
            }
        });

        if (callback != null) {
            callback.showKeyboard(editor);
        }

        new CustomDialogBuilder(context)
            .setTitle(R.string.edit_profile_position)
            .setView(v)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String newCompany = editor.getText().toString().trim();
                    if (TextUtils.isEmpty(newCompany)) {
                        editor.setError(context.getString(R.string.edit_profile_position_input_none));
                        return;
                    }
                    String result = LoginUtils.validatePosition(newCompany);
                    inputLayout.setError(result);
                    // As with work, the stored position is compared before the save, so repeating
                    // it does nothing.
                    if (Utils.isBlank(result) && !newCompany.equals(Account.get().lastWorkPosition)) {
                        if (save) {
                            if (callback != null) {
                                callback.showLoading(context.getString(R.string.global_saving));
                            }
                            final String oldValue = Account.get().lastWorkPosition;
                            Account.get().lastWorkPosition = newCompany;
                            Account.get().saveCareerToServer(new ApiCallback<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    Account.get().saveAsync();
                                    // 广播资料更新消息
                                    EventBus.getDefault().post(new Account.ProfileEvent());
                                    view.setText(newCompany);

                                    if (callback != null) {
                                        callback.onInfoChanged();
                                    }

                                }

                                @Override
                                public void onFailure(int status, Map<String, Object> attachment, Void data) {
                                    Account.get().lastWorkPosition = oldValue;
                                    if (callback != null) {
                                        callback.onInfoChanged();
                                    }
                                    ToastUtils.showToast(context, R.string.global_save_fail);
                                }
                            });
                        } else {
                            view.setText(newCompany);
                        }
                    }
                }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .show();
    }

    /**
     * Uses the same flow as editWork, validated by validateSchool and stored in
     * lastEducationSchool through saveCareerToServer.
     */
    public void editSchool(final TextView view, final boolean save) {
        ViewGroup v = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.layout_username_inputbox, null);
        final EditText editor = (EditText)v.findViewById(R.id.editor);
        final TextInputLayout inputLayout = (TextInputLayout)v.findViewById(R.id.inputLayout);
        editor.setText(view.getText());
        editor.setSelection(view.getText().length());
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String school = editor.getText().toString().trim();
                String result = LoginUtils.validateSchool(school);
                inputLayout.setError(result);
            }
        });

        if (callback != null) {
            callback.showKeyboard(editor);
        }

        new CustomDialogBuilder(context)
            .setTitle(R.string.edit_profile_school)
            .setView(v)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String newSchool = editor.getText().toString().trim();
                    if (TextUtils.isEmpty(newSchool)) {
                        editor.setError(context.getString(R.string.edit_profile_school_input_none));
                        return;
                    }
                    String result = LoginUtils.validateSchool(newSchool);
                    inputLayout.setError(result);
                    // An unchanged school or a non-blank validator message stops the click without
                    // touching Account or view.
                    if (Utils.isBlank(result) && !newSchool.equals(Account.get().lastEducationSchool)) {
                        if (save) {
                            if (callback != null) {
                                callback.showLoading(context.getString(R.string.global_saving));
                            }
                            final String oldValue = Account.get().lastEducationSchool;
                            Account.get().lastEducationSchool = newSchool;
                            Account.get().saveCareerToServer(new ApiCallback<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    Account.get().saveAsync();
                                    // 广播资料更新消息
                                    EventBus.getDefault().post(new Account.ProfileEvent());
                                    view.setText(newSchool);

                                    if (callback != null) {
                                        callback.onInfoChanged();
                                    }

                                }

                                @Override
                                public void onFailure(int status, Map<String, Object> attachment, Void data) {
                                    Account.get().lastEducationSchool = oldValue;
                                    if (callback != null) {
                                        callback.onInfoChanged();
                                    }
                                    ToastUtils.showToast(context, R.string.global_save_fail);
                                }
                            });
                        } else {
                            view.setText(newSchool);
                        }
                    }
                }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .show();
    }

    /**
     * Introduction differs from the other text fields: a LengthFilter caps input, a counter shows
     * progress toward introduction_max_length, and there is no separate empty check. Empty text is
     * accepted whenever validateIntroduction returns blank.
     */
    public void editIntroduction(final TextView view, final boolean save) {
        ViewGroup v = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.layout_username_inputbox, null);
        final EditText editor = (EditText)v.findViewById(R.id.editor);
        final TextInputLayout inputLayout = (TextInputLayout)v.findViewById(R.id.inputLayout);
        // Read once here and shared by the counter, the filter and the cursor clamp.
        int maxLength = Utils.getResources2().getInteger(R.integer.introduction_max_length);
        inputLayout.setCounterEnabled(true);
        inputLayout.setCounterMaxLength(maxLength);
        editor.setHint(R.string.edit_profile_introduction_hint);
        // The filter is set before setText, so the prefilled text is itself cut to maxLength; that
        // is why the selection below is clamped.
        editor.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxLength)});
        editor.setText(view.getText());
        // With a limit of 100, prefilled text of 150 characters leaves 100 in the editor. A cursor
        // at 150 would be out of range, so it is placed at 100.
        editor.setSelection(view.getText().length() > maxLength ? maxLength : view.getText().length());
        editor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String introduction = editor.getText().toString().trim();
                String result = LoginUtils.validateIntroduction(introduction);
                inputLayout.setError(result);
            }
        });

        if (callback != null) {
            callback.showKeyboard(editor);
        }

        new CustomDialogBuilder(context)
            .setTitle(R.string.edit_profile_introduction)
            .setView(v)
            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String newIntro = editor.getText().toString().trim();
                    String result = LoginUtils.validateIntroduction(newIntro);
                    inputLayout.setError(result);
                    // The introduction is read and written through getIntroduction and
                    // setIntroduction, and the rollback uses the same setter.
                    if (Utils.isBlank(result) && !newIntro.equals(Account.get().getIntroduction())) {
                        if (save) {
                            if (callback != null) {
                                callback.showLoading(context.getString(R.string.global_saving));
                            }
                            final String oldValue = Account.get().getIntroduction();
                            Account.get().setIntroduction(newIntro);
                            Account.get().saveToServer(new ApiCallback<Void>() {
                                @Override
                                public void onSuccess(Void result) {
                                    Account.get().saveAsync();
                                    // 广播资料更新消息
                                    EventBus.getDefault().post(new Account.ProfileEvent());
                                    view.setText(newIntro);

                                    if (callback != null) {
                                        callback.onInfoChanged();
                                    }

                                }

                                @Override
                                public void onFailure(int status, Map<String, Object> attachment, Void data) {
                                    Account.get().setIntroduction(oldValue);
                                    if (callback != null) {
                                        callback.onInfoChanged();
                                    }
                                    ToastUtils.showToast(context, R.string.global_save_fail);
                                }
                            });
                        } else {
                            view.setText(newIntro);
                        }
                    }
                }
            })
            .setNegativeButton(android.R.string.cancel, null)
            .show();
    }

    /**
     * Hooks from the handler to its host. showLoading receives a saving tip just before each
     * request, showKeyboard receives the editor before a text dialog is shown, and onInfoChanged
     * is called after each request ends, whether it succeeded or failed.
     */
    public interface EditUserInfoCallback {
        void showLoading(String tip);
        /**
         * Receives the EditText that will hold the typed value.
         */
        void showKeyboard(View view);
        /**
         * Called after Account has been updated or rolled back, so reading Account.get() inside it
         * gives the final state.
         */
        void onInfoChanged();
    }
}
