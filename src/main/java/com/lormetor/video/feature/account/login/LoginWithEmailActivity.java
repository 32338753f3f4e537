package com.lormetor.video.feature.account.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;

/**
 * Email and password login: checks the input, then logs in on the app's own server.
 */
public class LoginWithEmailActivity extends BaseActivity {
    private EditText emailInput;
    private EditText passwordInput;

    public static void start2(Context context) {
        Utils.startActivityWithTransition(context, new Intent(context, LoginWithEmailActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_email);
        emailInput = (EditText) findViewById(R.id.email);
        passwordInput = (EditText) findViewById(R.id.password);
        findViewById(R.id.login_btn).setOnClickListener(v -> login());
    }

    private void login() {
        String email = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        String error = LoginUtils.validateEmail(email);
        if (error == null) {
            error = LoginUtils.validatePassword(true, password);
        }
        if (error != null) {
            ToastUtils.showToast(this, error);
            return;
        }
        showLoading(getString(R.string.login_ongoing));
        new Thread(() -> {
            Account.loginOnServer(this, ApiHelper.createApi().loginByEmail(email, password, Account.getPushToken()), Account.REG_TYPE_EMAIL);
            onInfoChanged();
        }).start();
    }
}
