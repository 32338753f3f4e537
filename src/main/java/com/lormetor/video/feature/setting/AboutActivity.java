/*
 * Shows the about screen. After the layout is inflated, ButterKnife fills toolbar and versionView,
 * the toolbar becomes the action bar with a navigation button that calls onBackPressed, and the
 * version label gets a fixed string. The two public handlers are reached from the generated
 * injector and open the user agreement or the privacy policy through WebUtils.
 */
package com.lormetor.video.feature.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.feature.webview.WebUtils;
import com.lormetor.video.widget.MyToolBar;

public class AboutActivity extends BaseActivity {

    MyToolBar toolbar;
    TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView, because injection looks the views up in the content just
        // set; initToolbar and initVersion then use the injected fields.
        ButterKnife.inject(this);

        initToolbar();
        initVersion();
    }

    private void initToolbar() {
        setSupportActionBar(toolbar.getToolbar());
        setTitle(R.string.about_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initVersion() {
        versionView.setText("V 2.0.1");
    }

    public void onUserAgreementClick(){
        WebUtils.openPage(this, WebUtils.TYPE.USER_AGREEMENT);
    }

    public void openPrivacyPolicy(){
        WebUtils.openPage(this, WebUtils.TYPE.PRIVACY_POLICY);
    }
}
