/*
 * Binds LoginActionFragment to its layout. It finds the license text and the email button in the
 * given source and stores them in the fragment's package-level fields. It also routes clicks on
 * the email, Facebook and phone buttons to the matching fragment methods. Each findRequiredView
 * call is given a description of the field or method that needs the view.
 */
package com.lormetor.video.feature.account.login;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class LoginActionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LoginActionFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.license, "field 'mLicense'");
    target.licenseText = (TextView) view;
    view = finder.findRequiredView(source, R.id.login_with_email_button, "field 'mLoginWithEmailBtn' and method 'loginWithEmail'");
    target.loginWithEmailButton = view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.loginWithEmail();
        }
      });
    view = finder.findRequiredView(source, R.id.login_with_fb_button, "method 'loginWithFacebook'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.loginWithFacebook();
        }
      });
    view = finder.findRequiredView(source, R.id.login_with_phone_button, "method 'loginWithPhone'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View v
        ) {
          target.loginWithPhone();
        }
      });
  }

  /**
   * Clears only the two stored fields; the Facebook and phone buttons were never kept in fields,
   * so their listeners are all that remain.
   */
  public static void reset(LoginActionFragment target) {
    target.licenseText = null;
    target.loginWithEmailButton = null;
  }
}
