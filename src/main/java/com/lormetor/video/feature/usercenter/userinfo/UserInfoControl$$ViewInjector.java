/*
 * Binds the view fields of a UserInfoControl to views looked up by id in a source object (the root
 * layout passed to ButterKnife.inject), and attaches click listeners that call the control's
 * handler methods. inject must run before any control code reads those fields, because each field
 * stays null until it is assigned here. reset nulls exactly the fields that inject assigns so the
 * control no longer holds the views. Every lookup goes through findRequiredView, so a layout
 * missing one of these ids makes inject fail instead of leaving a null field behind.
 */
package com.lormetor.video.feature.usercenter.userinfo;

import android.support.design.widget.CollapsingToolbarLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.lormetor.video.R;
import com.lormetor.video.feature.usercenter.DailyCheckView;
import com.lormetor.video.feature.usercenter.userinfo.photolist.UserPhotoListView;

public class UserInfoControl$$ViewInjector {
  /**
   * Each statement asks the finder for one id in source, casts the result to the field's declared
   * type and stores it; the quoted string only names the field or method for the finder's error
   * message. A layout that places a different widget class under one of these ids makes the cast
   * throw ClassCastException during injection.
   */
  public static void inject(ButterKnife.Finder finder, final UserInfoControl target, Object source) {
    // Temporary reused for every id that needs a click listener, whether or not the view is also
    // stored in a field.
    View view;
    target.mDailyCheckLayout = ((DailyCheckView) finder.findRequiredView(source, R.id.layout_daily_check_panel, "field 'mDailyCheckLayout'"));
    target.mCoordinatorLayout = ((UserInfoCoordinatorLayout) finder.findRequiredView(source, R.id.coordinatorLayout, "field 'mCoordinatorLayout'"));
    target.mToolbar = ((CollapsingToolbarLayout) finder.findRequiredView(source, R.id.collapsing_toolbar, "field 'mToolbar'"));
    // This id is both stored in mMoreView and given a listener, so it is looked up once and the
    // same instance is used for both.
    view = finder.findRequiredView(source, R.id.tv_more, "field 'mMoreView' and method 'onMoreClick'");
    target.mMoreView = view;
    // The anonymous listener captures the final target, so the control stays reachable for as long
    // as this view keeps the listener; the handler method is resolved only when the click happens.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onMoreClick();
      }
    });
    target.mLikeTimeTv = ((TextView) finder.findRequiredView(source, R.id.tv_like_time, "field 'mLikeTimeTv'"));
    target.mAvatarImg = ((ImageView) finder.findRequiredView(source, R.id.img_avatar, "field 'mAvatarImg'"));
    target.mMainContentLayout = ((ViewGroup) finder.findRequiredView(source, R.id.layout_main_content, "field 'mMainContentLayout'"));
    target.mNameTv = ((TextView) finder.findRequiredView(source, R.id.tv_name, "field 'mNameTv'"));
    target.mAgeTv = ((TextView) finder.findRequiredView(source, R.id.tv_age, "field 'mAgeTv'"));
    target.mGenderIv = ((ImageView) finder.findRequiredView(source, R.id.iv_gender, "field 'mGenderIv'"));
    target.mUserIdTv = ((TextView) finder.findRequiredView(source, R.id.tv_userid, "field 'mUserIdTv'"));
    // These two are kept as plain View because the control only toggles their visibility.
    target.callActionsView = finder.findRequiredView(source, R.id.layout_call_actions, "field 'callActionsView'");
    target.callActionsPlaceHolderView = finder.findRequiredView(source, R.id.layout_call_actions_place_holder, "field 'callActionsPlaceHolderView'");
    target.singleMsgActionsView = ((UserInfoChatLayout) finder.findRequiredView(source, R.id.layout_single_msg_actions, "field 'singleMsgActionsView'"));
    target.mMiddleLayout = ((ViewGroup) finder.findRequiredView(source, R.id.layout_middle, "field 'mMiddleLayout'"));
    // Lookups that also carry a handler name follow the same pattern: store a cast copy of view,
    // then set the listener on that same view.
    view = finder.findRequiredView(source, R.id.layout_gift, "field 'mGiftLayout' and method 'onGiftClick'");
    target.mGiftLayout = ((ViewGroup) view);
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onGiftClick();
      }
    });
    target.mGiftTv = ((TextView) finder.findRequiredView(source, R.id.tv_gift, "field 'mGiftTv'"));
    view = finder.findRequiredView(source, R.id.layout_diamond, "field 'mDiamondLayout' and method 'onDiamondClick'");
    target.mDiamondLayout = ((ViewGroup) view);
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onDiamondClick();
      }
    });
    target.mDiamondTv = ((TextView) finder.findRequiredView(source, R.id.tv_diamond, "field 'mDiamondTv'"));
    target.mWorkLayout = ((ViewGroup) finder.findRequiredView(source, R.id.layout_work, "field 'mWorkLayout'"));
    target.mWorkTv = ((TextView) finder.findRequiredView(source, R.id.tv_work_info, "field 'mWorkTv'"));
    target.mLocationLayout = ((ViewGroup) finder.findRequiredView(source, R.id.layout_location, "field 'mLocationLayout'"));
    target.mLocationTv = ((TextView) finder.findRequiredView(source, R.id.tv_location_info, "field 'mLocationTv'"));
    target.mIntroductionLayout = ((ViewGroup) finder.findRequiredView(source, R.id.layout_introduction, "field 'mIntroductionLayout'"));
    target.mIntroductionTitleView = ((TextView) finder.findRequiredView(source, R.id.tv_introduction_title, "field 'mIntroductionTitleView'"));
    target.mIntroductionInfoView = ((TextView) finder.findRequiredView(source, R.id.tv_introduction_info, "field 'mIntroductionInfoView'"));
    target.mCommonInterestView = ((CommonInterestView) finder.findRequiredView(source, R.id.layout_interest_list, "field 'mCommonInterestView'"));
    // The VIP badge is an ImageView whose click opens the subscription screen; its image and
    // visibility are set elsewhere by the control.
    view = finder.findRequiredView(source, R.id.vip, "field 'mVipView' and method 'gotoVipActivity'");
    target.mVipView = ((ImageView) view);
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.gotoVipActivity();
      }
    });
    target.mGiveMemberView = ((TextView) finder.findRequiredView(source, R.id.tv_give_member, "field 'mGiveMemberView'"));
    target.mLikeView = ((LottieAnimationView) finder.findRequiredView(source, R.id.iv_like, "field 'mLikeView'"));
    target.mLikeCountView = ((TextView) finder.findRequiredView(source, R.id.tv_like_count, "field 'mLikeCountView'"));
    target.mChatTimeTv = ((TextView) finder.findRequiredView(source, R.id.tv_total_chat_time, "field 'mChatTimeTv'"));
    target.mAttractivenessTv = ((TextView) finder.findRequiredView(source, R.id.tv_attractiveness, "field 'mAttractivenessTv'"));
    target.mFriendlinessTv = ((TextView) finder.findRequiredView(source, R.id.tv_friendliness, "field 'mFriendlinessTv'"));
    target.mPhotoListView = ((UserPhotoListView) finder.findRequiredView(source, R.id.layout_photo_list, "field 'mPhotoListView'"));
    target.mUserInfoVideoLayout = ((UserInfoVideoLayout) finder.findRequiredView(source, R.id.layout_video_list, "field 'mUserInfoVideoLayout'"));
    target.mOnlineNotificationLayout = finder.findRequiredView(source, R.id.layout_online_notification, "field 'mOnlineNotificationLayout'");
    target.mOnlineNotificationMark = ((ImageView) finder.findRequiredView(source, R.id.iv_online_notification, "field 'mOnlineNotificationMark'"));
    // From here on the ids get a listener only; no field is assigned, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.ic_back, "method 'onBackClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onBackClick();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_video_call, "method 'onVideoCallClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onVideoCallClick();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_message_call, "method 'onMessageCallClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onMessageCallClick();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_give_member, "method 'onGiveMemberClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onGiveMemberClick();
      }
    });
    view = finder.findRequiredView(source, R.id.layout_like, "method 'onLikeClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onLikeClick();
      }
    });
    // The handler name is copied exactly as the control declares it; renaming one side without the
    // other breaks compilation.
    view = finder.findRequiredView(source, R.id.tv_notification, "method 'onOnlineNotificaionClicked'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        target.onOnlineNotificaionClicked();
      }
    });
  }

  /**
   * Clears every field that inject assigned, in the same order. Listeners set on the views are not
   * removed, so a view that is still attached can call back into target after reset.
   */
  public static void reset(UserInfoControl target) {
    target.mDailyCheckLayout = null;
    target.mCoordinatorLayout = null;
    target.mToolbar = null;
    target.mMoreView = null;
    target.mLikeTimeTv = null;
    target.mAvatarImg = null;
    target.mMainContentLayout = null;
    target.mNameTv = null;
    target.mAgeTv = null;
    target.mGenderIv = null;
    target.mUserIdTv = null;
    target.callActionsView = null;
    target.callActionsPlaceHolderView = null;
    target.singleMsgActionsView = null;
    target.mMiddleLayout = null;
    target.mGiftLayout = null;
    target.mGiftTv = null;
    target.mDiamondLayout = null;
    target.mDiamondTv = null;
    target.mWorkLayout = null;
    target.mWorkTv = null;
    target.mLocationLayout = null;
    target.mLocationTv = null;
    target.mIntroductionLayout = null;
    target.mIntroductionTitleView = null;
    target.mIntroductionInfoView = null;
    target.mCommonInterestView = null;
    target.mVipView = null;
    target.mGiveMemberView = null;
    target.mLikeView = null;
    target.mLikeCountView = null;
    target.mChatTimeTv = null;
    target.mAttractivenessTv = null;
    target.mFriendlinessTv = null;
    target.mPhotoListView = null;
    target.mUserInfoVideoLayout = null;
    target.mOnlineNotificationLayout = null;
    target.mOnlineNotificationMark = null;
  }
}
