/*
 * Asks for a user name during profile completion and stores it on the shared Account. onCreate
 * sets the button label, ties the button's enabled state to the input through a TextWatcher and
 * focuses the input. onNextClick validates the text through LoginUtils. It then either shows the
 * error and refocuses, or saves the name and continues the login flow with an analytics event.
 */
package com.lormetor.video.feature.account.profile;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.login.LoginUtils;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.MyEditText;

public class CompleteUserNameActivity extends BaseActivity {

    MyEditText mUserNameView;

    TextView okView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_username);
        ButterKnife.inject(this);
        // The label reads done only when gender is set and the age is valid, otherwise next.
        okView.setText(LoginUtils.isGenderSet() && LoginUtils.isAgeValid()
                ? R.string.global_done : R.string.global_next);
        mUserNameView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Checked again after every edit, so clearing the field disables the button again.
                if (Utils.isBlank(editable.toString())) {
                    //if no text , disable button
                    okView.setEnabled(false);
                } else {
                    // input text is fine here, just make sure button is enabled
                    okView.setEnabled(true);
                }
            }
        });
        mUserNameView.requestFocus();
    }

    public void onNextClick() {
        String userName = mUserNameView.getText().toString();
        String error = LoginUtils.validateUserName(userName);
        // Any non-blank message from validateUserName counts as failure, and nothing is written to
        // Account in that case.
        if (!Utils.isBlank(error)) {
            LoginUtils.showMessageDialog(this, error);
            mUserNameView.requestFocus();
        } else {
            // An empty name leaves the stored name as it was, but the flow still proceeds.
            if (!TextUtils.isEmpty(userName)) {
                Account account = Account.get();
                account.name = userName;
            }
            proceed();
        }
    }

    private void proceed() {
        Analysis.logEvent("M151");
        LoginUtils.proceedAfterLogin(CompleteUserNameActivity.this);
    }

    @Override
    public void onBackPressed() {
        // Back navigation is blocked on this step.
    }

}
