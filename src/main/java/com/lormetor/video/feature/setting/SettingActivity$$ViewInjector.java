/*
 * Binds SettingActivity's toolbar and its two tab labels, and wires each label's tap to the
 * activity: the edit label calls openEditTab and the setting label calls gotoSetting. The labels
 * are stored as fields so that the activity can later toggle their selected state. reset nulls all
 * three view fields.
 */
package com.lormetor.video.feature.setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class SettingActivity$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final com.lormetor.video.feature.setting.SettingActivity target, Object source) {

    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");

    View view;
    // A single lookup serves as both the stored field and the click source, so the selected label
    // and the tapped label are the same view.
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'mEditLabel' and method 'gotoEdit'");
    target.editLabel = (TextView) view;
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View v
          ) {
            target.openEditTab();
          }
        });

    view = finder.findRequiredView(source, R.id.tv_setting, "field 'mSettingLabel' and method 'gotoSetting'");
    target.settingLabel = (TextView) view;
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View v
          ) {
            target.gotoSetting();
          }
        });
  }

  public static void reset(com.lormetor.video.feature.setting.SettingActivity target) {
    target.toolbar = null;
    target.editLabel = null;
    target.settingLabel = null;
  }
}
