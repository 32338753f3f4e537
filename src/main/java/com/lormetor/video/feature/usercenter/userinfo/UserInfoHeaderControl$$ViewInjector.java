/*
 * Binds UserInfoHeaderControl's package-private views (app bar, more and back buttons, avatar,
 * name and age) under the given root view, and reset nulls them. inject runs from the
 * UserInfoHeaderControl constructor, so these fields are set before the constructor uses
 * backButton and appBarLayout.
 */
package com.lormetor.video.feature.usercenter.userinfo;

import android.support.design.widget.AppBarLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class UserInfoHeaderControl$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserInfoHeaderControl target, Object source) {
    target.appBarLayout =
        (AppBarLayout) finder.findRequiredView(source, R.id.app_bar, "field 'mAppbarLayout'");
    target.moreButton =
        (ImageView) finder.findRequiredView(source, R.id.tv_more, "field 'mMoreBtn'");
    target.backButton =
        (ImageView) finder.findRequiredView(source, R.id.ic_back, "field 'mBackBtn'");
    // Kept as a plain View because the header only fades it.
    target.avatarView =
        finder.findRequiredView(source, R.id.img_avatar, "field 'mAvatarImg'");
    target.nameView =
        (TextView) finder.findRequiredView(source, R.id.tv_name, "field 'mNameView'");
    target.ageView =
        (TextView) finder.findRequiredView(source, R.id.tv_age, "field 'mAgeView'");
  }

  public static void reset(UserInfoHeaderControl target) {
    target.appBarLayout = null;
    target.moreButton = null;
    target.backButton = null;
    target.avatarView = null;
    target.nameView = null;
    target.ageView = null;
  }
}
