/*
 * Binds UserPhotoListView's title and grid views by resource id, treating each as required.
 */
package com.lormetor.video.feature.usercenter.userinfo.photolist;

import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class UserPhotoListView$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final UserPhotoListView target, Object source) {
    target.title = (TextView) finder.findRequiredView(source, R.id.photo_list_title, "field 'mTitleView'");
    target.listView = (GridLayout) finder.findRequiredView(source, R.id.interest_list_view, "field 'mListView'");
  }

  /**
   * Clears the two fields inject sets.
   */
  public static void reset(UserPhotoListView target) {
    target.title = null;
    target.listView = null;
  }
}
