/*
 * Binds SettingFragment's version label, two checkboxes and gender label from the inflated view,
 * and routes a tap on each settings row to a handler on the fragment. The push-friend checkbox and
 * its enclosing row both call onAcceptPushFriendChanged, and the face-mask checkbox and its row
 * both call onFaceMaskChanged. The fragment therefore decides each toggle from its stored
 * preference rather than from the checkbox's own state. reset nulls the four view fields and
 * leaves the listeners on their views.
 */
package com.lormetor.video.feature.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class SettingFragment$$ViewInjector {

  public static void inject(ButterKnife.Finder finder, final com.lormetor.video.feature.setting.SettingFragment target, Object source) {

    target.versionCodeView = (TextView) finder.findRequiredView(source, R.id.setting_version_code, "field 'mVersionCodeView'");

    View view;
    // A click listener, not a checked-change listener, so the handler runs once per tap and sets
    // the checkbox itself from the negated preference.
    view = finder.findRequiredView(source, R.id.push_friend_online, "field 'mAcceptPushFriendOnline' and method 'onAcceptPushFriendChanged'");
    target.acceptPushCheckBox = (CheckBox) view;
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View v
          ) {
            target.onAcceptPushFriendChanged();
          }
        });

    // The face-mask checkbox follows the same pattern: its tap and the tap on its row (bound
    // further down) reach the same handler.
    view = finder.findRequiredView(source, R.id.face_mask_enable, "field 'mFaceMaskEnable' and method 'onFaceMaskChanged'");
    target.faceMaskCheckBox = (CheckBox) view;
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View v
          ) {
            target.onFaceMaskChanged();
          }
        });

    // The gender label is only a display field. Taps are taken by the surrounding layout_gender
    // row, which opens the gender dialog.
    target.genderView = (TextView) finder.findRequiredView(source, R.id.tv_gender, "field 'mGenderView'");

    view = finder.findRequiredView(source, R.id.layout_gender, "method 'onGenderClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View v
          ) {
            target.onGenderClick();
          }
        });

    // The rate, feedback, about, version-check, invite, block-list and logout rows each map to
    // exactly one fragment method, with no field stored.
    view = finder.findRequiredView(source, R.id.layout_rate, "method 'onRateClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View v
          ) {
            target.onRateClick();
          }
        });

    view = finder.findRequiredView(source, R.id.layout_feedback, "method 'onFeedbackClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View v
          ) {
            target.onFeedbackClick();
          }
        });

    view = finder.findRequiredView(source, R.id.layout_about, "method 'onAboutClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View v
          ) {
            target.onAboutClick();
          }
        });

    view = finder.findRequiredView(source, R.id.layout_version_check, "method 'onVersionCheckClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View v
          ) {
            target.onVersionCheckClick();
          }
        });

    view = finder.findRequiredView(source, R.id.layout_invite, "method 'onInviteClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View v
          ) {
            target.onInviteClick();
          }
        });

    view = finder.findRequiredView(source, R.id.layout_block_list, "method 'onBlockListClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View v
          ) {
            target.onBlockListClick();
          }
        });

    view = finder.findRequiredView(source, R.id.layout_logout, "method 'onLogoutClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View v
          ) {
            target.onLogoutClick();
          }
        });

    // The tap reaches onFollowUsClick, which opens the Facebook page through FacebookUtils.
    view = finder.findRequiredView(source, R.id.follow_us, "method 'followUsOnFacebook'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View v
          ) {
            target.onFollowUsClick();
          }
        });

    // Second binding for the same handler, so a tap on the row outside the checkbox gives the same
    // toggle as a tap on the checkbox itself.
    view = finder.findRequiredView(source, R.id.layout_push_friend_online, "method 'onAcceptPushFriendChanged'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View v
          ) {
            target.onAcceptPushFriendChanged();
          }
        });

    // Row-level binding for the face-mask toggle, mirroring the push-friend row above.
    view = finder.findRequiredView(source, R.id.layout_face_mask_enable, "method 'onFaceMaskChanged'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override public void onClick(
            View v
          ) {
            target.onFaceMaskChanged();
          }
        });
  }

  public static void reset(com.lormetor.video.feature.setting.SettingFragment target) {
    target.versionCodeView = null;
    target.acceptPushCheckBox = null;
    target.faceMaskCheckBox = null;
    target.genderView = null;
  }
}
