/*
 * Shows a feedback form and, on submit, checks that the message and contact are present and that
 * the contact is a valid email, then posts the report to the feedback server. The views are filled
 * in by ButterKnife.inject in onCreate, and the submit button calls onSubmitClick through the view
 * injector. When the screen was opened with a bannedMeshId extra, the message is prefixed with an
 * appeal tag carrying that id. A successful post closes the screen, while a failed one keeps it
 * open with the form intact.
 */
package com.lormetor.video.feature.feedback;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.core.Env;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;

import java.util.Map;

public class FeedbackActivity extends BaseActivity {

    Toolbar mToolbar;

    EditText mFeedback;
    EditText mContact;

    View mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Must run right after setContentView and before any view field below is read, because it
        // is what fills those fields from the layout.
        ButterKnife.inject(this);
        mContact.setText("");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    private static boolean isValidEmail(String target) {
        return Utils.isValidEmail(target);
    }

    void onSubmitClick() {
        // Checks run in order (message, contact presence, email format) and stop at the first
        // failure, so only one toast is shown.
        if (TextUtils.isEmpty(mFeedback.getText().toString().trim())) {
            ToastUtils.showToast(this, R.string.feedback_empty);
            return;
        }

        if(TextUtils.isEmpty(mContact.getText().toString().trim())){
            ToastUtils.showToast(this, R.string.feedback_contact_empty);
            return;
        }

        if(!isValidEmail(mContact.getText().toString().trim())){
            ToastUtils.showToast(this, R.string.feedback_invalid_contact);
            return;
        }

        // Progress is shown only after all checks pass, so a rejected form never shows the
        // submitting indicator.
        showProgress(getString(R.string.global_submitting), true);
        hideKeyboard();

        // Trimming above was only for the emptiness checks; the message text is sent as typed.
        String feedbackStr = mFeedback.getText().toString();
        if(getIntent().hasExtra("bannedMeshId")){
            String BannedMeshId = getIntent().getStringExtra("bannedMeshId");
            if(!TextUtils.isEmpty(BannedMeshId)){
                // Example: id 42 and text hi become "[Appeal]MeshID:42", a newline, then hi; an
                // empty id adds nothing.
                feedbackStr = "[Appeal]MeshID:"+BannedMeshId + "\n"+feedbackStr;
            }
        }
        // The versionName field is sent as a fixed string, and the model comes from Build.MODEL.
        ApiHelper.createRetrofit(Env.feedbackUrl, true).create(FeedBackApi.class)
                .reportFeedback("2.0.1", Build.MODEL, feedbackStr, mContact.getText().toString())
                .subscribe(new ApiSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        onInfoChanged();
                        ToastUtils.showToast(FeedbackActivity.this, R.string.feedback_success);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, Map<String, Object> headers, Void data) {
                        onInfoChanged();
                        ToastUtils.showToast(FeedbackActivity.this, R.string.global_operation_fail);
                    }
                });
    }

}
