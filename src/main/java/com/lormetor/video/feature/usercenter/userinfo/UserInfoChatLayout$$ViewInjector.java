/*
 * Binds UserInfoChatLayout's public view fields to ids in its inflated layout through
 * ButterKnife's Finder, and routes clicks on the actions view to onMsgActionClick. inject runs
 * from UserInfoChatLayout.onFinishInflate, and reset nulls the fields again. The quoted
 * description strings appear in the error that ButterKnife raises when a required id is missing.
 */
package com.lormetor.video.feature.usercenter.userinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.widget.StrikeThroughTextView;

public class UserInfoChatLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserInfoChatLayout target, Object source) {
    View view;
    target.singleMsgLabelView =
        (TextView) finder.findRequiredView(source, R.id.layout_single_msg_label, "field 'singleMsgLabelView'");
    target.singleMsgDiamond =
        (StrikeThroughTextView) finder.findRequiredView(source, R.id.layout_single_msg_diamond, "field 'singleMsgDiamond'");
    target.singleMsgLayout =
        (ViewGroup) finder.findRequiredView(source, R.id.layout_single_msg, "field 'singleMsgLayout'");
    target.singleMsgIcon =
        (ImageView) finder.findRequiredView(source, R.id.iv_single_msg, "field 'singleMsgTv'");
    target.singleMsgDiamondSuffix =
        (TextView) finder.findRequiredView(source, R.id.layout_single_msg_diamond_suffix, "field 'singleMsgDiamondSuffix'");
    // The actions view is not stored; it is looked up only to attach the click listener.
    view = finder.findRequiredView(source, R.id.layout_single_msg_actions, "method 'onMsgActionClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View p0) {
            target.onMsgActionClick();
          }
        });
  }

  /**
   * Clears the fields only; the click listener stays on the actions view.
   */
  public static void reset(UserInfoChatLayout target) {
    target.singleMsgLabelView = null;
    target.singleMsgDiamond = null;
    target.singleMsgLayout = null;
    target.singleMsgIcon = null;
    target.singleMsgDiamondSuffix = null;
  }
}
