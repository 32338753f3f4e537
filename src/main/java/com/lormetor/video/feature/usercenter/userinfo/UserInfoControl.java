/*
 * Runs a user profile screen, filling bound views from a User and switching whole sections by an
 * int mode: 0 for the signed-in account, 1 for a friend, and 2 or 3 for other profiles that use
 * the single-message action bar. The constructor injects the views and applies the mode's
 * visibility. onUserChanged then stores a user, passes it to the super-like and give-member
 * handlers, redraws through refreshViews and starts refreshFromServer. The server result can
 * replace the user and change the mode through updateMode. onStart and onStop must bracket
 * EventBus registration so the @Subscribe methods can redraw on avatar, profile, diamond,
 * super-like and refresh events.
 */
package com.lormetor.video.feature.usercenter.userinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.support.design.widget.CollapsingToolbarLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.BaseActivity;
import com.lormetor.video.base.ImageLoaderHandler;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.Diamond;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.feature.account.avatar.AvatarUtils;
import com.lormetor.video.feature.analysis.Analysis;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.feature.friend.FriendItemProcessHandler;
import com.lormetor.video.feature.like.LikeUpHandler;
import com.lormetor.video.feature.like.likelist.LikeListActivity;
import com.lormetor.video.feature.usercenter.DailyCheckView;
import com.lormetor.video.feature.usercenter.PrepaidActivity;
import com.lormetor.video.feature.usercenter.coinhistory.CoinHistoryListActivity;
import com.lormetor.video.feature.usercenter.userinfo.photolist.UserPhotoListView;
import com.lormetor.video.feature.vip.GiveMemberHandler;
import com.lormetor.video.feature.vip.VipSubscriptionActivity;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ResourceUtils;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;
import com.lormetor.video.widget.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * T is the concrete user type shown. Implementing FriendItemProcessCallback lets friendItemHandler
 * report its progress and completion back here.
 */
public class UserInfoControl<T extends User> implements FriendItemProcessHandler.FriendItemProcessCallback {

    /**
     * The view fields are package-private so the injector in this package can assign them; all are
     * null until the constructor's ButterKnife.inject call.
     */
    DailyCheckView mDailyCheckLayout;

    UserInfoCoordinatorLayout mCoordinatorLayout;
    CollapsingToolbarLayout mToolbar;
    View mMoreView;

    TextView mLikeTimeTv; //点赞了Ta时间
    ImageView mAvatarImg;
    ViewGroup mMainContentLayout;
    TextView mNameTv;
    TextView mAgeTv;
    ImageView mGenderIv;
    TextView mUserIdTv;

    View callActionsView;
    View callActionsPlaceHolderView;
    UserInfoChatLayout singleMsgActionsView;

    ViewGroup mMiddleLayout;
    ViewGroup mGiftLayout;
    TextView mGiftTv;
    ViewGroup mDiamondLayout;
    TextView mDiamondTv;

    ViewGroup mWorkLayout;
    TextView mWorkTv;
    ViewGroup mLocationLayout;
    TextView mLocationTv;
    ViewGroup mIntroductionLayout;
    TextView mIntroductionTitleView;
    TextView mIntroductionInfoView;

    CommonInterestView mCommonInterestView;
    ImageView mVipView;
    TextView mGiveMemberView;

    LottieAnimationView mLikeView;
    TextView mLikeCountView;
    TextView mChatTimeTv;
    TextView mAttractivenessTv;
    TextView mFriendlinessTv;

    UserPhotoListView mPhotoListView;
    UserInfoVideoLayout mUserInfoVideoLayout;

    View mOnlineNotificationLayout;
    ImageView mOnlineNotificationMark;

    /**
     * Null until the first non-null onUserChanged, or a profile event in mode 0; refreshViews
     * dereferences it, so nothing may redraw before then.
     */
    private T user;
    /**
     * Chosen by the constructor and later by updateMode; applyModeVisibility, refreshViews, the
     * click handlers and the event handlers all branch on it.
     */
    private int mode = 0;
    /**
     * Created only when applyModeVisibility runs for mode 2 or 3, so other modes leave it null,
     * and callers check it first.
     */
    private SuperLikeHandler superLikeHandler;
    private GiveMemberHandler giveMemberHandler;
    /**
     * Created for modes 1 to 3 only. In mode 0 it stays null, and the handlers that use it are
     * reached only from views that mode hides.
     */
    private FriendItemProcessHandler friendItemHandler;
    private BaseActivity activity;
    private UserInfoRootLayout rootLayout;
    private boolean showAvatarTip;
    private LikeUpHandler likeUpHandler;

    /**
     * The cast to T is erased to its bound User, so a non-User object throws ClassCastException
     * here, while a User of another subclass passes unchecked.
     */
    public void setUserObject(Object obj) {
        onUserChanged((T) obj);
    }


    /**
     * 初始化View. 仅需执行一次
     */
    @SuppressWarnings("unchecked")
    public UserInfoControl(BaseActivity activity, UserInfoRootLayout layout,
                           int mode) {
        this.activity = activity;
        this.rootLayout = layout;
        this.mode = mode;
        // The fields above must be set before applyModeVisibility runs, and injection must come
        // first because that method touches the bound views.
        ButterKnife.inject(this, layout);
        // user is still null at this point, so the handler starts without a friend.
        // onUserChanged and fetchFriendInfo later hand it one through updateFriend.
        giveMemberHandler = new GiveMemberHandler(getActivity(), (Friend) user);
        likeUpHandler = new LikeUpHandler(activity, 2);
        // This runs while user is still null, so in modes 2 and 3 the SuperLikeHandler starts
        // without a friend until onUserChanged calls updateFriend.
        applyModeVisibility();
    }

    /**
     * Sends the super-like handler's progress to the activity's loading indicator; dismissal is
     * done through onInfoChanged, as in dismissProgressDialog below.
     */
    private SuperLikeHandler.SuperLikeProcessCallback superLikeCallback = new SuperLikeHandler.SuperLikeProcessCallback
            () {
        @Override
        public void showProgressDialog(String s) {
            getActivity().showLoading(s);
        }

        @Override
        public void dismissProgressDialog() {
            getActivity().onInfoChanged();
        }
    };

    public void onUserChanged(T user) {
        // Null users and users equal to the current one are ignored, so repeating the same user
        // neither redraws nor refetches.
        if (user != null && !user.equals(this.user)) {
            this.user = user;
            // The handlers get the new user before refreshViews, because the redraw reads
            // giveMemberHandler.getPriceText for the give-member text.
            if (superLikeHandler != null) {
                superLikeHandler.updateFriend
                        (this.user);
            }
            if (giveMemberHandler != null && this.user instanceof Friend) {
                giveMemberHandler.updateFriend((Friend) this.user);
            }
            refreshViews();
            // A loading indicator is shown only for a Friend that came from discover or has no
            // videos; for example, a Friend not from discover with three videos is fetched
            // silently, and a non-Friend user never shows it.
            refreshFromServer(this.user instanceof Friend ? ((Friend) this.user).isFromDiscover || Utils
                    .isCollectionEmpty(this.user
                            .getVideos()) : false);
            // Reapplied on every user change so the video list measures against the coordinator
            // layout.
            mUserInfoVideoLayout.setMeasureView(mCoordinatorLayout);
        }
    }

    @Override
    public void onFriendRemoved(Object user) {
    }

    /**
     * Must be paired with onStop; registering twice without unregistering makes EventBus throw.
     */
    public void onStart() {
        EventBus.getDefault().register(this);
        giveMemberHandler.registerEventBus();

        // The preference is cleared only when the tip applies, so an account that already has an
        // avatar on first entry leaves the flag set for later starts.
        showAvatarTip = Prefs.getBoolean("is_first_enter_user_center", true) && !Account.get
                ().hasAvatar();
        if (showAvatarTip) {
            Prefs.putBoolean("is_first_enter_user_center", false);
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Unregisters in the reverse order of onStart.
     */
    public void onStop() {
        giveMemberHandler.unregisterEventBus();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every branch hides the like-time and user-id rows, the middle section and the daily check
     * panel, then differs in which action bar is shown. Modes 2 and 3 also build a
     * SuperLikeHandler and give it to the chat bar. Mode 2 does not touch the online-notification
     * row, so that row keeps whatever visibility it had before. A mode value outside 0 to 3 skips
     * every branch.
     */
    private void applyModeVisibility() {
        if (mode == 0) {
            // Only mode 0 makes the header sit under a translucent status bar; the other modes
            // instead clear the main content background.
            ResourceUtils.setTranslucentStatus(getActivity(), rootLayout.findViewById(R.id.layout_header));
            mDailyCheckLayout.dismissView(false);
            mLikeTimeTv.setVisibility(View.GONE);
            mUserIdTv.setVisibility(View.GONE);
            mMiddleLayout.setVisibility(View.GONE);
            callActionsView.setVisibility(View.GONE);
            mOnlineNotificationLayout.setVisibility(View.GONE);
            singleMsgActionsView.setVisibility(View.GONE);
            mIntroductionTitleView.setVisibility(View.VISIBLE);
        } else if (mode == 1) {
            mLikeTimeTv.setVisibility(View.GONE);
            mDailyCheckLayout.dismissView(false);
            mUserIdTv.setVisibility(View.GONE);
            mMiddleLayout.setVisibility(View.GONE);
            callActionsView.setVisibility(View.VISIBLE);
            mOnlineNotificationLayout.setVisibility(View.GONE);
            singleMsgActionsView.setVisibility(View.GONE);
            mIntroductionTitleView.setVisibility(View.GONE);
            // Handlers are recreated on each call, which is why updateMode calls this only when
            // the mode really changes.
            friendItemHandler = new FriendItemProcessHandler(activity, this);
            mMainContentLayout.setBackgroundDrawable(null);
        } else if (mode == 2) {
            mLikeTimeTv.setVisibility(View.GONE);
            mDailyCheckLayout.dismissView(false);
            mUserIdTv.setVisibility(View.GONE);
            mMiddleLayout.setVisibility(View.GONE);
            callActionsView.setVisibility(View.GONE);
            singleMsgActionsView.setVisibility(View.VISIBLE);
            mIntroductionTitleView.setVisibility(View.GONE);
            friendItemHandler = new FriendItemProcessHandler(activity, this);
            superLikeHandler = new SuperLikeHandler(getActivity(), (Friend) user, superLikeCallback);
            singleMsgActionsView.setSuperlikeHandler(superLikeHandler);
            mMainContentLayout.setBackgroundDrawable(null);
        } else if (mode == 3) {
            mLikeTimeTv.setVisibility(View.GONE);
            mDailyCheckLayout.dismissView(false);
            mUserIdTv.setVisibility(View.GONE);
            mMiddleLayout.setVisibility(View.GONE);
            callActionsView.setVisibility(View.GONE);
            mOnlineNotificationLayout.setVisibility(View.GONE);
            singleMsgActionsView.setVisibility(View.VISIBLE);
            mIntroductionTitleView.setVisibility(View.GONE);
            friendItemHandler = new FriendItemProcessHandler(activity, this);
            superLikeHandler = new SuperLikeHandler(getActivity(), (Friend) user, superLikeCallback);
            singleMsgActionsView.setSuperlikeHandler(superLikeHandler);
            mMainContentLayout.setBackgroundDrawable(null);
        }
        // Runs for every mode value, including ones that match no branch.
        mLikeView.setAnimation("like.json", LottieAnimationView.CacheStrategy.Strong);
    }

    /**
     * Requires a non-null user. Age shows as ", 25" for 25 and is left empty for 0 or less. The
     * mode branch chooses the avatar source, the interest list and the location text. The
     * remaining sections after the branch are shown or hidden by whether their data is blank.
     */
    private void refreshViews() {
        Resources resources = getResources();
        T u = user;

        mNameTv.setText(u.getUserName());
        mAgeTv.setText(u.getAge() > 0 ? ", " + u.getAge() : "");
        mGenderIv.setImageResource(u.isMan() ? R.drawable.ic_male : R.drawable.ic_female);
        mUserIdTv.setText(!TextUtils.isEmpty(u.id) ? resources.getString(R.string
                .user_info_mesh_id, u.id) : "");

        String location = null;
        ArrayList<CommonInterest> tags = null;
        if (mode == 0) {
            AvatarUtils.showAvatar(getActivity(), mAvatarImg, false);
            // Mode 0 casts the user to Account, so in that mode the user must be the signed-in
            // Account object.
            Account account = (Account) u;
            tags = u.getMyInterestList();
            if (TextUtils.isEmpty(u.location)) {
                mLocationLayout.setVisibility(View.GONE);
            } else {
                mLocationLayout.setVisibility(View.VISIBLE);
                mLocationTv.setText(u.location);
            }

            mDiamondTv.setText(String.valueOf(Diamond.getCount()));
            mGiftTv.setText(String.valueOf(account.getReceiveGiftCount()));
            mMoreView.setVisibility(View.GONE);
        } else if (mode == 1) {
            mToolbar.setTitle(u.getUserName());
            ImageLoaderHandler.getInstance().loadImage(getAppContext(), mAvatarImg, u.getAvatar());
            String distance = u.getDistanceByConvert(App.getInstance());
            boolean hasLocation = !TextUtils.isEmpty(u.location);
            boolean hasDistance = !TextUtils.isEmpty(distance);
            tags = u.getCommonInterestList();
            // Location text joins place and distance: place "A" with distance "3 km" gives "A, 3
            // km", place alone gives "A", distance alone gives "3 km", and neither leaves it null,
            // which hides the row.
            if (hasLocation || hasDistance) {
                if (!hasLocation) {
                    location = distance;
                } else {
                    if (!hasDistance) {
                        location = u.location;
                    } else {
                        location = u.location + ", " + distance;
                    }
                }
            }
            if (TextUtils.isEmpty(location)) {
                mLocationLayout.setVisibility(View.GONE);
            } else {
                mLocationLayout.setVisibility(View.VISIBLE);
                mLocationTv.setText(location);
            }
            String timeText = u.getLikedTimeByFormat();
            if (!Utils.isBlank(timeText)) {
                mLikeTimeTv.setText(resources.getString(R.string.user_info_liked_time, timeText));
            }

            // The give-member text is written only for non-VIP users, because the badge replaces
            // it for VIP users.
            if (u.isVip()) {
                mVipView.setVisibility(View.VISIBLE);
            } else {
                mVipView.setVisibility(View.GONE);
                mGiveMemberView.setText(getActivity().getString(R.string.give_member_tip, giveMemberHandler.getPriceText()));
            }
            mMoreView.setVisibility(View.VISIBLE);
        } else if (mode == 2
                || mode == 3) {
            mToolbar.setTitle(u.getUserName());
            ImageLoaderHandler.getInstance().loadImage(getAppContext(), mAvatarImg, u.getAvatar());
            String distance = u.getDistanceByConvert(App.getInstance());
            boolean hasLocation = !TextUtils.isEmpty(u.location);
            boolean hasDistance = !TextUtils.isEmpty(distance);
            tags = u.getCommonInterestList();
            if (hasLocation || hasDistance) {
                if (!hasLocation) {
                    location = distance;
                } else {
                    if (!hasDistance) {
                        location = u.location;
                    } else {
                        location = u.location + ", " + distance;
                    }
                }
            }
            if (TextUtils.isEmpty(location)) {
                mLocationLayout.setVisibility(View.GONE);
            } else {
                mLocationLayout.setVisibility(View.VISIBLE);
                mLocationTv.setText(location);
            }
            singleMsgActionsView.refreshSuperLikeState();
            // Mode 3 always shows the badge, but the icon below still depends on isVip, so a
            // non-VIP user in mode 3 gets the gray badge.
            if (mode == 3 || u.isVip()) {
                mVipView.setVisibility(View.VISIBLE);
            } else {
                mVipView.setVisibility(View.GONE);
                mGiveMemberView.setText(getActivity().getString(R.string.give_member_tip, giveMemberHandler.getPriceText()));
            }
            mMoreView.setVisibility(View.VISIBLE);
        }
        mVipView.setImageResource(u.isVip() ? R.drawable.vip_gold_big : R.drawable.vip_gray_big);
        mOnlineNotificationMark.setVisibility(u.hasOnlineNotification() ? View.VISIBLE : View.GONE);

        String workInfo = u.getProfileData();
        if (Utils.isBlank(workInfo)) {
            mWorkLayout.setVisibility(View.GONE);
        } else {
            mWorkLayout.setVisibility(View.VISIBLE);
            mWorkTv.setText(workInfo);
        }

        if (Utils.isCollectionEmpty(tags)) {
            mCommonInterestView.setVisibility(View.GONE);
        } else {
            mCommonInterestView.setVisibility(View.VISIBLE);
            mCommonInterestView.setInterests(tags);
        }

        if (Utils.isBlank(u.getIntroduction())) {
            mIntroductionLayout.setVisibility(View.GONE);
        } else {
            mIntroductionLayout.setVisibility(View.VISIBLE);
            mIntroductionInfoView.setText(u.getIntroduction());
        }

        // The like count and animation view are bound without animation here; refreshLikeView is
        // the animated variant used after a like.
        likeUpHandler.bindLikeUp(user, mLikeView, mLikeCountView);

        mChatTimeTv.setText(u.getTotalChatTimeFormat());
        mAttractivenessTv.setText(String.valueOf(u.getAttractiveness()));
        mFriendlinessTv.setText(String.valueOf(u.getFriendliness()));

        mUserInfoVideoLayout.bindUser(user);
    }


    /**
     * Only the own-account screen reacts, and it uses the event's URL directly instead of
     * reloading the account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAvatarChanged(AvatarUtils.AvatarEvent event) {
        if (mode == 0) {
            MyLog.warn("onAvatarChanged " + event);
            AvatarUtils.showAvatar(getActivity(), mAvatarImg, false, event.avatarUrl);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProfileChanged(Account.ProfileEvent event) {
        MyLog.warn("onProfileChanged " + event);
        // In mode 0 the user is replaced with the current Account before redrawing; other modes
        // redraw the user they already hold.
        if (mode == 0) {
            user = (T) Account.get();
            refreshViews();
        } else {
            refreshViews();
        }
    }


    /**
     * Only mode 0 shows the diamond balance, so other modes ignore the change.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDiamondChange(Diamond.DiamondChangeEvent event) {
        if (mode == 0) {
            mDiamondTv.setText(String.valueOf(Diamond.getCount()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnSuperLikeEvent(SuperLikeHandler.SuperLikeEvent event) {

        // Only type 2 is handled. It marks the held user with super-like state 2, opens the chat
        // through friendItemHandler and closes this screen, so it needs a Friend user and a mode
        // from 1 to 3.
        if (event.getType() == 2) {
            singleMsgActionsView.refreshSuperLikeState();

            Friend tmpUser = (Friend) user;
            tmpUser.setSuperLikeState(2);
            friendItemHandler.openChat(tmpUser);
            getActivity().finish();
        }
    }

    /**
     * Redraws immediately from the held user, then refetches without a loading indicator.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRequestUpdateUserInfoEvent(RequestUpdateUserInfoEvent event) {
        refreshViews();
        refreshFromServer(false);
    }

    public void onBackClick() {
        activity.onBackPressed();
    }

    /**
     * Mode 1 always gets the friend menu with the flag true. Modes 2 and 3 get the friend menu
     * with the flag false when the user has super-like status, and the both-interest menu
     * otherwise. Mode 0 hides this view.
     */
    public void onMoreClick() {
        if ((mode != 1) && !((Friend) user).hasSuperlikeStatus()) {
            if (mode == 2 || mode == 3) {
                friendItemHandler.showBothInterestItemMenu((Friend) user);
            }
        } else {
            friendItemHandler.showFriendItemMenu((Friend) user, ((mode == 1)));
        }
    }

    public void onGiftClick() {
        CoinHistoryListActivity.start(activity);
    }

    /**
     * 打开钻石充值界面
     */
    public void onDiamondClick() {
        PrepaidActivity.start(activity, 5);
    }

    /**
     * Only a friend (mode 1) can be called from here; clicks in other modes do nothing.
     */
    public void onVideoCallClick() {
        if (mode == 1) {
            Friend friend = (Friend) user;
            friendItemHandler.callFriend(friend);
        }
    }

    /**
     * Like onVideoCallClick, this opens chat only in mode 1.
     */
    public void onMessageCallClick() {
        if (mode == 1) {
            friendItemHandler.openChat((Friend) user);
        }
    }

    public void gotoVipActivity() {
        VipSubscriptionActivity.start(activity, 0);
    }

    public void onGiveMemberClick() {
        giveMemberHandler.giveMember();
    }

    /**
     * 点赞Ta
     */
    public void onLikeClick() {
        // On the own profile the like area opens the list of likes; elsewhere it likes the shown
        // user and replays the like animation through refreshLikeView once the handler calls back.
        if (mode == 0) {
            LikeListActivity.start(getActivity());
        } else {
            likeUpHandler.likeUp(user, true, () -> refreshLikeView());
        }
    }

    final void refreshLikeView() {
        likeUpHandler.bindLikeUpWithAnimation(user, mLikeView, mLikeCountView);
    }

    /**
     * The analytics event is logged only when turning notifications on. A non-VIP account goes to
     * the subscription screen. For a VIP account, turning off happens at once, while turning on
     * asks for confirmation first.
     */
    public void onOnlineNotificaionClicked() {
        if (!user.hasOnlineNotification()) {
            Analysis.logEvent("M236");
        }
        if (!Account.get().isVip()) {
            VipSubscriptionActivity.start(activity, 5);
        } else {
            if (user.hasOnlineNotification()) {
                toggleOnlineNotification();
            } else {
                new CustomDialogBuilder(getActivity())
                        .setMessage(R.string.user_info_online_notification_msg)
                        .setPositiveButton(R.string.user_info_online_notification_activate, (dialog, which) -> onOnlineNotificationConfirm
                                (dialog, which))
                        .setNegativeButton(R.string.global_cancel, (dialog, which) -> dismissDialog(dialog, which))
                        .setWidthRatio(0.92f).show();
            }
        }
    }

    /**
     * Dismisses the dialog before the request starts, so the activity's loading indicator is not
     * covered by it.
     */
    final void onOnlineNotificationConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        toggleOnlineNotification();
    }

    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private BaseActivity getActivity() {
        return activity;
    }

    private Context getAppContext() {
        return App.getInstance();
    }

    private Resources getResources() {
        return activity.getResources();
    }

    /**
     * Sends the inverted current flag. The local flag flips only on success and only while the
     * activity is alive, and both outcomes clear the loading indicator through onInfoChanged.
     */
    private void toggleOnlineNotification() {
        getActivity().showLoading(getAppContext().getString(R.string.global_operation_ongoing));
        ApiHelper.getApi().setNotify(!user.hasOnlineNotification(), user.getUserId())
                .subscribe(new ApiSubscriber<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        if (!Utils.isActivityDestroyed(getActivity())) {
                            getActivity().onInfoChanged();
                            user.setOnlineNotification(!user.hasOnlineNotification());
                            refreshViews();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, Map<String, Object> errInfo, Void aVoid)
                    {
                        if (!Utils.isActivityDestroyed(getActivity())) {
                            getActivity().onInfoChanged();
                            ToastUtils.showToast(getActivity(), R.string.global_operation_fail);
                        }
                    }
                });
    }

    /**
     * Mode 0 asks the Account to refetch itself; modes 1 to 3 fetch the shown user by id, and any
     * other mode fetches nothing.
     */
    private void refreshFromServer(boolean showLoading) {
        if (mode == 0) {
            Account.get().fetchUserInfoByServer(true, null);
        } else if (mode == 1
                || mode == 2
                || mode == 3) {
            fetchFriendInfo(showLoading);
        }
    }

    /**
     * The server's Friend replaces the held user but keeps the local super-like state when it is
     * above 0, and keeps the local isFromDiscover flag. The held user is cast to Friend, so it
     * must be a Friend in these modes.
     */
    private void fetchFriendInfo(boolean showLoading) {
        if (user != null) {
            if (showLoading) {
                getActivity().showLoading("");
            }
            ApiHelper.getApi().getUserInfo(user.id).subscribe(new ApiSubscriber<Friend>() {
                @Override
                public void onSuccess(Friend friend) {
                    if (showLoading) {
                        getActivity().onInfoChanged();
                    }

                    int superLikeState = ((Friend) user).getSuperLikeState();
                    if (superLikeState > 0) {
                        friend.setSuperLikeState(superLikeState);
                    }
                    friend.isFromDiscover = ((Friend) user).isFromDiscover;

                    user = (T) friend;
                    // The mode is updated before the handlers and the redraw, so a changed
                    // relationship first rebuilds the layout and its handlers, which then receive
                    // the new user.
                    updateMode();
                    if (superLikeHandler != null) {
                        superLikeHandler.updateFriend(user);
                    }
                    if (giveMemberHandler != null) {
                        giveMemberHandler.updateFriend((Friend) user);
                    }
                    refreshViews();
                }

                @Override
                public void onFailure(int errCode, Map<String, Object> errInfo, Friend friend) {
                    if (showLoading) {
                        getActivity().onInfoChanged();
                    }
                }
            });
        }
    }

    /**
     * Self gives 0, a Friend that isFriend gives 1, and anything else gives 2; this never yields
     * 3, so a screen opened in mode 3 for a non-friend becomes mode 2 after the first fetch.
     */
    private void updateMode() {
        int newMode = 0;
        if (user.isSelf()) {
            newMode = 0;
        } else if (user instanceof Friend && ((Friend) user).isFriend()) {
            newMode = 1;
        } else {
            newMode = 2;
        }
        // Visibility is reapplied only on a real change, because applyModeVisibility recreates the
        // item and super-like handlers.
        if (mode != newMode) {
            mode = newMode;
            applyModeVisibility();
        }
    }

    @Override
    public void showProgressDialog(String msg) {
        activity.showLoading(msg);
    }

    @Override
    public void dismissProgressDialog() {
        activity.onInfoChanged();
    }

    /**
     * After a friend-item action completes, this redraws and broadcasts the current id and name so
     * other screens can update their copy of the user name.
     */
    @Override
    public void onComplete() {
        refreshViews();
        OnUserNameChangeEvent event = new OnUserNameChangeEvent();
        event.userId = user.id;
        event.userName = user.getUserName();
        EventBus.getDefault().post(event);
    }

    /**
     * The constructor reads the user id straight away, so it needs a non-null user; the handler in
     * this class ignores both fields and simply redraws.
     */
    public static class RequestUpdateUserInfoEvent {
        public String userId;
        public User user;

        public RequestUpdateUserInfoEvent(User user) {
            this.userId = user.getUserId();
            this.user = user;
        }
    }

    public static class OnDelBothLike {
        public String userId;

        public OnDelBothLike(String userId) {
            this.userId = userId;
        }
    }

    public static class OnUserNameChangeEvent {
        public String userId;
        public String userName;

        /**
         * True only when userId is not blank by Utils.isBlank, so receivers can skip events
         * without a target id.
         */
        public boolean hasUserId() {
            return !Utils.isBlank(userId);
        }
    }

}
