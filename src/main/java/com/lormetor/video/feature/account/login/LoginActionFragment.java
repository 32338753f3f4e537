/*
 * Shows the screen that offers Facebook, email and phone login. On attach it builds one Facebook
 * helper and one phone helper against the hosting LoginActivity and registers the Facebook
 * callback, so the host must be a LoginActivity or the casts fail. The view is inflated and bound,
 * then setupViews fills in the license text and decides whether the email button is visible.
 * Button clicks log an analytics event and hand off to a helper or to the email screen. Activity
 * results are offered to the Facebook helper first, then the phone helper, then the base class.
 */
package com.lormetor.video.feature.account.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseFragment;
import com.lormetor.video.core.Env;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.config.CommonConfig;

public class LoginActionFragment extends BaseFragment {

    /**
     * Assigned by the view injector inside onCreateView, so it is null before the view exists.
     */
    TextView licenseText;

    View loginWithEmailButton;

    private FacebookLoginHelper facebookHelper;
    private PhoneLoginHelper phoneHelper;

    public static LoginActionFragment newInstance() {
        return new LoginActionFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        facebookHelper = new FacebookLoginHelper((LoginActivity) activity, this);
        phoneHelper = new PhoneLoginHelper((LoginActivity) activity, this);
        // Registration runs on attach, before any click, so the helper's callbackManager exists
        // when results arrive.
        facebookHelper.registerLoginCallback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Analysis.logEvent("M04");

        View view = inflater.inflate(R.layout.fragment_login_action, container, false);
        ButterKnife.inject(this, view);

        setupViews();

        return view;
    }

    protected void setupViews() {
        // The color -1 is the ARGB int 0xFFFFFFFF, opaque white, and it is used for both link text
        // and link color.
        LoginUtils.setLicenseText(licenseText, -1, true);

        // The button is hidden only in release builds where the config turns email login off;
        // other builds always show it.
        loginWithEmailButton.setVisibility((Env.isReleaseBuild() && !CommonConfig.getInstance().isEmailLoginEnabled())
                ? View.GONE : View.VISIBLE);
    }

    public void loginWithFacebook() {
        // The second argument tells the methods apart: 0 for Facebook, 1 for phone, 2 for email.
        Analysis.logEvent("M121", 0);
        facebookHelper.startLogin();
    }

    public void loginWithEmail() {
        Analysis.logEvent("M121", 2);
        LoginWithEmailActivity.start2(getActivity());
    }

    public void loginWithPhone() {
        Analysis.logEvent("M121", 1);
        phoneHelper.startPhoneLogin();
    }

    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // The || operator short-circuits, so a result the Facebook helper consumes never reaches
        // the phone helper or the base class.
        return facebookHelper.handleActivityResult(requestCode, resultCode, data)
                || phoneHelper.handleResult(requestCode, resultCode, data)
                || super.handleActivityResult(requestCode, resultCode, data);
    }
}
