/*
 * Screen for redeeming a code for diamonds. onCreate inflates the layout, binds views and sets up
 * the toolbar. The exchange button is enabled only while the input holds text. A click rejects a
 * blank code with a dialog; otherwise it hides the keyboard, shows a loading state and sends the
 * code to the server. Success shows a dialog, credits the configured reward and leaves the screen
 * when that dialog closes. Failure maps error codes to toasts.
 */
package com.lormetor.video.feature.usercenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.feature.account.Diamond;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CustomDialogBuilder;

import java.util.Map;

public class GouponActivity extends BaseActivity implements TextWatcher {
    Toolbar toolbar;

    EditText grouponInput;

    TextView exchangeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_goupon);
        // Must run before setupToolbar, which uses the toolbar, grouponInput and exchangeButton
        // fields.
        ButterKnife.inject(this);

        setupToolbar();

        initData();
    }

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        setTitle(R.string.goupon_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        grouponInput.addTextChangedListener(this);
        // The button starts disabled and is enabled only by onTextChanged once text is present.
        exchangeButton.setEnabled(false);
    }

    private void initData() {

    }

    /**
     * The button is enabled for any non-empty text, so this check is what rejects input that
     * Utils.isBlank treats as blank. message is set only in that case, so the else branch is the
     * request path.
     */
    public void onExchangeClick() {
        String code = grouponInput.getText().toString();
        Resources res = getResources();
        String message = null;
        if (Utils.isBlank(code)) {
            message = res.getString(R.string.goupon_exchange_fail_empty_code);
        }
        if (!Utils.isBlank(message)) {
            showMessageDialog(this, message);
        } else {
            createProgressDialog(code);
        }
    }

    private void showMessageDialog(Context context, String message) {
        CustomDialogBuilder builder = new CustomDialogBuilder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.show();
    }

    /**
     * Closing this dialog, by its OK view or any other way, calls onBackPressed, so success always
     * leaves the screen. tip3 shows the reward from CommonConfig.
     */
    private void showExchangeSuccess(Context context) {
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.layout_goupon_exchange_success, null);
        CustomDialogBuilder builder = new CustomDialogBuilder(context)
                .setView(rootView);
        final AlertDialog dialog = builder.show();
        // The listener is attached after show returns the AlertDialog, since the builder exposes
        // the dialog only then.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onBackPressed();
            }
        });
        TextView okView = ButterKnife.findById(rootView, R.id.tv_goupon_exchange_btn);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView tip3View = ButterKnife.findById(rootView, R.id.tv_goupon_exchange_tip3);
        tip3View.setText(getString(R.string.goupon_exchange_succ_tip3,
                String.valueOf(getExchangeDiamonds())));
    }

    /**
     * Despite handling the whole exchange, this first hides the keyboard and shows a loading
     * message before the request is sent.
     */
    private void createProgressDialog(String code) {
        hideKeyboard();
        showLoading(getString(R.string.global_operation_ongoing));

        ApiHelper.getApi()
                .exchangeInviteCode(code)
                .subscribe(new ApiSubscriber<Void>() {

                    @Override
                    public void onSuccess(Void aVoid) {
                        showExchangeSuccess(GouponActivity.this);
                        // The API returns Void, so the credited amount comes from CommonConfig
                        // rather than from the response.
                        Diamond.changeAndSync(getExchangeDiamonds());
                        onInfoChanged();
                    }

                    @Override
                    public void onFailure(int errCode, Map<String, Object> errData, Void v) {
                        // Error 711 maps to the invalid-code message, 705 to the only-once
                        // message, and every other code to the common failure.
                        int resId = R.string.goupon_exchange_fail_common;
                        if (errCode == 711) {
                            resId = R.string.goupon_exchange_fail_invalid;
                        } else if (errCode == 705) {
                            resId = R.string.goupon_exchange_fail_only_one;
                        }
                        ToastUtils.showToast(GouponActivity.this, resId);
                        onInfoChanged();
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // For example, typing "A" enables the button and deleting back to "" disables it again.
        exchangeButton.setEnabled(!TextUtils.isEmpty(s));
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private int getExchangeDiamonds() {
        return CommonConfig.getInstance().getInvitePaybackDiamondCount();
    }
}
