/*
 * Shows the signed-in account's avatar, name, ID, diamond count and VIP state, and routes taps to
 * the profile, settings, store, rating and subscription screens. onCreate inflates the layout,
 * binds the views through the injector, fills them once from Account and Diamond, and then
 * registers on the default EventBus; onDestroy unregisters. Between those calls, avatar, profile
 * and diamond events redraw only the parts they concern, always on the main thread.
 */
package com.lormetor.video.feature.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.Diamond;
import com.lormetor.video.feature.account.avatar.AvatarUtils;
import com.lormetor.video.feature.setting.SettingActivity;
import com.lormetor.video.feature.usercenter.userinfo.UserInfoActivity;
import com.lormetor.video.feature.vip.VipSubscriptionActivity;
import com.lormetor.video.utils.AppUtils;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterActivity extends BaseActivity {

  /**
   * The slide animation has to be set right after the start call so it applies to this launch.
   * Exit uses the mirrored pair in releaseResources.
   */
  public static void start(Activity activity) {
    Utils.startActivitySafely(activity, new Intent(activity, UserCenterActivity.class), false);
    activity.overridePendingTransition(R.animator.activity_slide_in_from_left,
        R.animator.activity_slide_out_to_right);
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_user_center);
    // Injection must come before updateUserInfo, which dereferences the bound fields.
    ButterKnife.inject(UserCenterActivity.this);
    updateUserInfo();
    // Registering after the first fill means no handler can run before the views are bound and
    // populated.
    EventBus.getDefault().register(UserCenterActivity.this);
  }

  @Override protected void releaseResources() {
    overridePendingTransition(R.animator.activity_slide_in_from_right,
        R.animator.activity_slide_out_to_left);
  }

  /**
   * Reads every displayed value fresh on each call, so the same method serves both the first fill
   * and later profile refreshes.
   */
  private void updateUserInfo() {
    Account account = Account.get();
    AvatarUtils.showAvatar(this, avatarImg, false);
    nameTv.setText(account.getUserName());
    // An ID of 42 renders as "Mesh ID:42", with no space after the colon.
    meshIdTv.setText("Mesh ID:" + account.getUserId());
    buyDiamondCountTv.setText(String.valueOf(Diamond.getCount()));
    // For a VIP account the gold badge shows and layout_plus is GONE; otherwise the gray badge
    // shows and layout_plus is VISIBLE.
    vipView.setImageResource(
        Account.get().isVip() ? R.drawable.vip_gold_big : R.drawable.vip_gray_big);
    findViewById(R.id.layout_plus).setVisibility(Account.get().isVip() ? View.GONE : View.VISIBLE);
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Set by the injector's inject and cleared by its reset; read by updateUserInfo and the event
   * handlers.
   */
  CircleImageView avatarImg;
  TextView nameTv;
  TextView meshIdTv;
  TextView buyDiamondCountTv;
  TextView coinCountTv;
  ImageView vipView;

  public void onBackClick() {
    super.onBackPressed();
  }

  public void gotoUserInfo() {
    UserInfoActivity.startSelfUserInfo(UserCenterActivity.this);
  }

  public void gotoSettingTab() {
    SettingActivity.startWithFrom(UserCenterActivity.this, 3);
  }

  public void gotoPrepaid() {
    PrepaidActivity.start(UserCenterActivity.this, 3);
  }

  public void gotoCoinStore() {
    MeshShopActivity.open(this);
  }

  public void gotoSetting() {
    SettingActivity.start(this);
  }

  public void onRateUsClick() {
    AppUtils.openInMarket(this, "com.lormetor.video");
  }

  public void gotoVip() {
    VipSubscriptionActivity.start(UserCenterActivity.this, 0);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onAvatarChanged(
      AvatarUtils.AvatarEvent event) {
    // Draws from the URL carried in the event rather than from Account, and leaves the other
    // fields untouched.
    AvatarUtils.showAvatar(UserCenterActivity.this, avatarImg, false, event.avatarUrl);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onProfileChanged(Account.ProfileEvent event) {
    // A profile change redraws everything, including the VIP badge and the plus layout.
    updateUserInfo();
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void refreshDiamond(
      Diamond.DiamondChangeEvent event) {
    // Only the diamond count is redrawn, and the value is reread from Diamond rather than taken
    // from the event.
    buyDiamondCountTv.setText(String.valueOf(Diamond.getCount()));
  }
}
