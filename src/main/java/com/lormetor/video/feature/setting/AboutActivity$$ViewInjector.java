/*
 * Binds AboutActivity's toolbar and version label to views found in source, and routes taps on the
 * user-agreement and privacy-policy rows to the activity's handlers. inject must run after the
 * activity's layout is set, so that each id can be looked up; reset clears the two view fields and
 * leaves the click listeners on their views.
 */
package com.lormetor.video.feature.setting;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.widget.MyToolBar;

public class AboutActivity$$ViewInjector {

  /**
   * Each findRequiredView call takes a view id and a description string that ButterKnife reports
   * if that view is absent from source.
   */
  public static void inject(ButterKnife.Finder finder, final com.lormetor.video.feature.setting.AboutActivity target, Object source) {

    target.toolbar = (MyToolBar) finder.findRequiredView(source, R.id.layout_toolbar, "field 'mToolbar'");
    target.versionView = (TextView) finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");

    View view;
    view = finder.findRequiredView(source, R.id.layout_user_agreement, "method 'onUserAgreementClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View v
          ) {
            target.onUserAgreementClick();
          }
        });

    view = finder.findRequiredView(source, R.id.layout_privacy_policy, "method 'onPrivacyPolicyClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View v
          ) {
            target.openPrivacyPolicy();
          }
        });
  }

  public static void reset(com.lormetor.video.feature.setting.AboutActivity target) {
    target.toolbar = null;
    target.versionView = null;
  }
}
