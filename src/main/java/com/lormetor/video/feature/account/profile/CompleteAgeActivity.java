/*
 * Shows an age picker during profile completion and turns the chosen age into a birthday on the
 * shared Account. onCreate lays out and binds the views, then initPicker sets the range and the
 * starting value. Each scroll updates the text through onValueChange. A tap on done checks the age
 * against the configured minimum. It then either shows a dialog and stays on this screen, or
 * stores the birthday and age and hands control to LoginUtils.proceedAfterLogin.
 */
package com.lormetor.video.feature.account.profile;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.login.LoginUtils;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.widget.CustomDialogBuilder;
import com.lormetor.video.widget.numberpicker.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CompleteAgeActivity extends BaseActivity implements NumberPicker.OnValueChangeListener {

    TextView ageIv;

    TextView doneView;

    NumberPicker agePicker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_age);
        ButterKnife.inject(this);
        initPicker();
        Analysis.logEvent("M159");
    }

    private void initPicker() {
        // The label reads done once gender is set, else next.
        doneView.setText(LoginUtils.isGenderSet() ? R.string.global_done : R.string.global_next);
        agePicker.setMinValue(13);
        agePicker.setMaxValue(108);
        agePicker.setOnValueChangedListener(this);
        int defaultAge = Account.get().getAge();
        // A stored age outside the picker's range of 13 to 108 falls back to 18, so a stored 0
        // starts the picker at 18.
        if (defaultAge < 13 || defaultAge > 108) {
            defaultAge = 18;
        }
        agePicker.setValue(defaultAge);
        ageIv.setText(String.valueOf(defaultAge));
    }

    public void onDoneClick() {
        saveAge();
    }

    private void saveAge() {
        Analysis.logEvent("M160");
        int age = agePicker.getValue();
        int minLimit = CommonConfig.getInstance().getMinAge();
        // A limit of zero or less turns the check off. With a limit of 16, age 15 shows the dialog
        // and nothing is saved.
        if (minLimit > 0 && age < minLimit) {
            Analysis.logEvent("M161", 0);
            new CustomDialogBuilder(this).setTitle("")
                    .setMessage(getString(R.string.user_info_complete_age_too_young, minLimit))
                    .setPositiveButton(R.string.global_ok, null)
                    .show();
        } else {
            Calendar calendar = Calendar.getInstance();
            // The birthday is the current date moved back by age whole years, so age 25 gives the
            // same month and day 25 years earlier.
            calendar.add(Calendar.YEAR, -age);
            Date birthday = new Date(calendar.getTimeInMillis());
            String format = "yyyy-MM-dd";
            String dobStr = new SimpleDateFormat(format).format(birthday);
            Account account = Account.get();
            account.setBirthdayByFormat(dobStr);
            account.age = age;

            LoginUtils.proceedAfterLogin(CompleteAgeActivity.this);
            MyLog.error("save age: birthday = " + birthday + ", birthdayFormat = " + dobStr + ", age = " + age);
        }
    }

    @Override
    public void onBackPressed() {
        // Back navigation is blocked on this step.
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        ageIv.setText(String.valueOf(newVal));
    }
}
