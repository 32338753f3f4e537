/*
 * Binds StartUpActivity's two splash ImageViews by id through findRequiredView, which fails when
 * either view is missing from the layout, and reset nulls both fields so the activity stops
 * holding the views.
 */
package com.lormetor.video;

import android.widget.ImageView;

import butterknife.ButterKnife;

public class StartUpActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StartUpActivity target, Object source) {
    target.splashView = (ImageView) finder.findRequiredView(source, R.id.img_splash, "field 'mSplashView'");
    target.splashLogoView = (ImageView) finder.findRequiredView(source, R.id.img_splash_logo, "field 'mSplashLogoView'");
  }

  public static void reset(StartUpActivity target) {
    target.splashView = null;
    target.splashLogoView = null;
  }
}
