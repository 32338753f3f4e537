/*
 * Binds the user-center screen's views to UserCenterActivity fields and wires each tappable view
 * to the activity method that opens the matching screen or action. inject must run after the
 * layout is set, because every lookup uses findRequiredView, which fails for a missing id. reset
 * clears only the view fields and leaves the listeners on the views. The avatar and the VIP badge
 * get both a field and a click handler. The back, edit, diamond, coin store, setting, rate and
 * plus views get only a handler.
 */
package com.lormetor.video.feature.usercenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.widget.CircleImageView;

public class UserCenterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserCenterActivity target, Object source) {
    View view;
    // The quoted text only labels ButterKnife's error if this id is missing; the assignment below
    // decides which field is set.
    view = finder.findRequiredView(source, R.id.img_avatar, "field 'mAvatarImg' and method 'onAvatarClick'");
    target.avatarImg = (CircleImageView) view;
    // Each handler captures the final target, so every click calls into the same activity instance
    // that was injected.
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            target.gotoUserInfo();
          }
        });
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameTv'");
    target.nameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_mesh_id, "field 'mMeshIdTv'");
    target.meshIdTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_buy_diamond_count, "field 'mBuyDiamondCountTv'");
    target.buyDiamondCountTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_coin_count, "field 'mCoinCountTv'");
    target.coinCountTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.vip, "field 'mVipView' and method 'gotoVipActivity'");
    target.vipView = (ImageView) view;
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            target.gotoVip();
          }
        });
    view = finder.findRequiredView(source, R.id.ic_back, "method 'onBackClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            target.onBackClick();
          }
        });
    // The edit badge opens the settings screen through gotoSettingTab, while the avatar itself
    // opens the user info screen.
    view = finder.findRequiredView(source, R.id.img_avatar_edit, "method 'onAvatarEditClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            target.gotoSettingTab();
          }
        });
    view = finder.findRequiredView(source, R.id.layout_buy_diamond, "method 'onBuyDiamondClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            target.gotoPrepaid();
          }
        });
    view = finder.findRequiredView(source, R.id.layout_coin_store, "method 'onCoinStoreClick'");
    view.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                target.gotoCoinStore();
              }
            });
    view = finder.findRequiredView(source, R.id.iv_setting, "method 'onSettingClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            target.gotoSetting();
          }
        });
    view = finder.findRequiredView(source, R.id.layout_rate_us, "method 'onRateUsClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            target.onRateUsClick();
          }
        });
    // The plus layout and the VIP badge both call gotoVip, so they open the same subscription
    // screen; UserCenterActivity hides this layout for VIP users.
    view = finder.findRequiredView(source, R.id.layout_plus, "method 'gotoVipActivity'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            target.gotoVip();
          }
        });
  }

  /**
   * Nulls the six view fields so the activity no longer holds them; views that only received
   * listeners have no field to clear.
   */
  public static void reset(UserCenterActivity target) {
    target.avatarImg = null;
    target.nameTv = null;
    target.meshIdTv = null;
    target.buyDiamondCountTv = null;
    target.coinCountTv = null;
    target.vipView = null;
  }
}
