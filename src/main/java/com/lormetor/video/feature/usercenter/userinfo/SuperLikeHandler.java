/*
 * Decides what the profile chat button shows and does for one Friend, and runs the super-like
 * network requests. UserInfoChatLayout calls refreshChatLayout to set its price views and
 * onSuperLikeClick when tapped. A tap either opens the chat, when the friend already has a
 * super-like status, or goes through superLikeFriend. That method checks diamonds and free times,
 * calls the API and, on success, updates the friend's state, spends a free time or diamonds and
 * posts a SuperLikeEvent on the default EventBus. superLike and cancelSuperLike answer a received
 * super-like by its id, and all requests read the friend field that updateFriend replaces.
 */
package com.lormetor.video.feature.usercenter.userinfo;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.feature.account.Account;
import com.lormetor.video.feature.account.Diamond;
import com.lormetor.video.feature.account.User;
import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.feature.friend.Friend;
import com.lormetor.video.feature.im.ImSdk;
import com.lormetor.video.feature.usercenter.PrepaidActivity;
import com.lormetor.video.utils.MyLog;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.widget.CustomDialogBuilder;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SuperLikeHandler {

    private Context context;
    private Friend friend;
    /**
     * May be null; every request checks it, and each showProgressDialog is paired with a dismiss
     * in both the success and the failure callback.
     */
    private SuperLikeProcessCallback callback;

    public SuperLikeHandler(Context ctx, Friend f, SuperLikeProcessCallback callback) {
        context = ctx;
        this.callback = callback;
        friend = f;
    }

    /**
     * A User that is not a Friend is ignored and the earlier friend stays, because the requests
     * need Friend fields such as the super-like id.
     */
    public void updateFriend(User user) {
        if (user instanceof Friend) {
            friend = (Friend) user;
        }
    }

    /**
     * Without a super-like status, the cost is shown only when super-likes are neither free by
     * config nor covered by free times. The shown number comes from getSuperLikeCost, while
     * hasEnoughDiamonds and the charge use getCurrentSuperLikeCost. With a status, all price views
     * are hidden because a tap only opens the chat.
     */
    public void refreshChatLayout(UserInfoChatLayout chatLayout) {
        if (!hasSuperLikeStatus()) {
            boolean isFree = isFreeSuperLike();
            boolean hasFreeTimes = hasFreeTimes();
            chatLayout.setVisibility(View.VISIBLE);
            if (!isFree && !hasFreeTimes) {
                chatLayout.singleMsgDiamond.setVisibility(View.VISIBLE);
                chatLayout.singleMsgDiamond.setText(String.valueOf(CommonConfig.getInstance().getSuperLikeCost()));
                chatLayout.singleMsgDiamondSuffix.setVisibility(View.GONE);
                // Turns off the line of the StrikeThroughTextView so the cost reads as a plain
                // price.
                chatLayout.singleMsgDiamond.setDrawLine(false);
            } else {
                chatLayout.singleMsgLabelView.setVisibility(View.GONE);
                chatLayout.singleMsgDiamond.setVisibility(View.GONE);
                chatLayout.singleMsgDiamondSuffix.setVisibility(View.GONE);
            }

            chatLayout.singleMsgLabelView.setVisibility(View.GONE);

            MyLog.debug("个人新更新底部按钮 不可以发消息 hasFreeTimes:" + hasFreeTimes + ";isFree:" + isFree);
        } else {
            chatLayout.setVisibility(View.VISIBLE);
            chatLayout.singleMsgLabelView.setVisibility(View.GONE);
            chatLayout.singleMsgDiamond.setVisibility(View.GONE);
            chatLayout.singleMsgDiamondSuffix.setVisibility(View.GONE);
            MyLog.debug("个人新更新底部按钮 可以发消息 superLikeState:" + friend.getSuperLikeState());
        }
    }



    /**
     * Lets the host show and hide a progress indicator around each request; this handler always
     * passes an empty message.
     */
    public interface SuperLikeProcessCallback<T> {
        void showProgressDialog(String msg);
        void dismissProgressDialog();
    }

    /**
     * Posted on the default EventBus with type 1 after agreeing, 2 after a successful request or
     * server error 768 or 769, and 4 after rejecting.
     */
    public static class SuperLikeEvent {

        private int type;
        private String userId;

        public SuperLikeEvent(String userId, int type) {
            this.userId = userId;
            this.type = type;
        }


        public int getType() {
            return type;
        }
    }

    public boolean hasSuperLikeStatus() {
        return friend.hasSuperlikeStatus();
    }

    public void onSuperLikeClick() {
        dispatchSuperLike();
    }

    /**
     * Order of checks: an existing status opens the chat, and every other case ends in
     * superLikeFriend. Free config, free times and trySuperLike all reach it, and the balance
     * check happens inside it.
     */
    private void dispatchSuperLike() {
        if (hasSuperLikeStatus()) {
            sendSuperLikeMessage();
        } else {
            if (isFreeSuperLike()) {
                superLikeFriend(friend);
            } else {
                if (hasFreeTimes()) {
                    superLikeFriend(friend);
                } else {
                    trySuperLike();
                }
            }
        }
    }

    public void sendSuperLikeMessage() {
        ImSdk.getInstance().openChat(context, friend);
    }

    private void trySuperLike() {
        superLikeFriend(friend);
    }

    /**
     * true skips the prompt and opens the prepaid screen at once; false first shows a dialog
     * naming the configured cost, with a button that opens the same screen.
     */
    private void showRechargeDialog(boolean showSuperliked) {
        if (showSuperliked) {
            openPrepaid();
        } else {
            String msg = context.getString(R.string.superlike_send_no_enough_diamonds, String.valueOf(CommonConfig.getInstance().getSuperLikeCost()));
            CustomDialogBuilder builder = new CustomDialogBuilder(context)
                    .setMessage(msg)
                    .setPositiveButton(R.string.global_get_diamonds, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openPrepaid();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null);
            builder.show();
        }
    }

    private void openPrepaid() {
        PrepaidActivity.start(context, 1);
    }

    /**
     * Accepts the super-like stored on the friend. Success sets state 3 and posts event type 1;
     * failure only shows a network toast and leaves the state as it was.
     */
    public void superLike() {
        if (callback != null) {
            callback.showProgressDialog("");
        }
        ApiHelper.getApi().agreeSuperLike(friend.getSuperLikeId()).subscribe(new ApiSubscriber<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (callback != null) {
                    callback.dismissProgressDialog();
                }
                markSuperLiked(friend);
            }

            @Override
            public void onFailure(int errorCode, Map<String, Object> extra, Void body) {
                if (callback != null) {
                    callback.dismissProgressDialog();
                }
                ToastUtils.showToast(context, R.string.global_network_fail);
            }
        });
    }

    /**
     * Rejects the super-like stored on the friend. Success resets the state to 0, deletes the IM
     * conversation with that user and posts event type 4.
     */
    public void cancelSuperLike() {
        if (callback != null) {
            callback.showProgressDialog("");
        }
        ApiHelper.getApi().rejectSuperLike(friend.getSuperLikeId()).subscribe(new ApiSubscriber<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                if (callback != null) {
                    callback.dismissProgressDialog();
                }
                markUnsuperLiked(friend);
            }

            @Override
            public void onFailure(int errorCode, Map<String, Object> extra, Void body) {
                if (callback != null) {
                    callback.dismissProgressDialog();
                }
                ToastUtils.showToast(context, R.string.global_network_fail);
            }
        });
    }

    /**
     * Proceeds if either the balance covers the current cost or free times remain. Example: 5
     * diamonds, cost 10 and no free times opens the recharge screen with no request sent. The
     * parameter shadows the field but holds the same friend.
     */
    private void superLikeFriend(final Friend friend) {
        if (!hasEnoughDiamonds() && !hasFreeTimes()) {
            showRechargeDialog(true);
        } else {
            if (callback != null) {
                callback.showProgressDialog("");
            }
            ApiHelper.getApi().requestSuperLike(friend.getUserId()).subscribe(new ApiSubscriber<Void>() {
                @Override
                public void onSuccess(Void body) {
                    if (callback != null) {
                        callback.dismissProgressDialog();
                    }

                    onSuperLikeSuccess(friend);

                }

                @Override
                public void onFailure(int errorCode, Map<String, Object> extra, Void body) {
                    if (callback != null) {
                        callback.dismissProgressDialog();
                    }
                    // Code 721 opens recharge like the local pre-check. Codes 768 and 769 post
                    // event type 2 as a success would, but change no state and spend nothing. Any
                    // other code shows the network toast.
                    switch (errorCode) {
                        case 721:
                            showRechargeDialog(true);
                            break;

                        case 769:
                        case 768:
                            EventBus.getDefault().post(new SuperLikeHandler.SuperLikeEvent(friend.getUserId(), 2));
                            break;

                        default:
                            ToastUtils.showToast(context, R.string.global_network_fail);
                            break;
                    }
                }
            });
        }
    }

    private void markSuperLiked(Friend friend) {
        friend.setSuperLikeState(3);
        EventBus.getDefault().post(new SuperLikeEvent(friend.getUserId(), 1));
    }

    private void markUnsuperLiked(Friend friend) {
        friend.setSuperLikeState(0);
        ImSdk.getInstance().deleteConversation2(friend.getUserId(), true);
        EventBus.getDefault().post(new SuperLikeEvent(friend.getUserId(), 4));
    }

    /**
     * State 1 becomes 3 and any other state becomes 2. A free time is spent before diamonds.
     * Example: no free times and cost 10 calls Diamond.changeAndSync(-10); a cost of 0 or less
     * changes nothing.
     */
    private void onSuperLikeSuccess(Friend friend) {
        if (friend.getSuperLikeState() == 1) {
            friend.setSuperLikeState(3);
        } else {
            friend.setSuperLikeState(2);
        }
        if (hasFreeTimes()) {
            consumeFreeTime();
        } else {
            int cost = CommonConfig.getInstance().getCurrentSuperLikeCost();
            if (cost > 0) {
                Diamond.changeAndSync(-cost);
            }
        }
        EventBus.getDefault().post(new SuperLikeEvent(friend.getUserId(), 2));
    }

    /**
     * An equal balance counts as enough: 10 diamonds at cost 10 passes.
     */
    private boolean hasEnoughDiamonds() {
        return Diamond.getCount() >= CommonConfig.getInstance().getCurrentSuperLikeCost();
    }

    private boolean isFreeSuperLike() {
        return CommonConfig.getInstance().isSuperLikeFree();
    }

    private boolean hasFreeTimes() {
        return Account.get().hasSuperlikeFreeTimes();
    }

    private int getFreeTimes() {
        return Account.get().getSuperlikeFreeTimes();
    }

    /**
     * Re-checks first, so the stored count drops by one only while Account reports free times; for
     * example 2 becomes 1.
     */
    private void consumeFreeTime() {
        if (hasFreeTimes()) {
            int times = getFreeTimes() - 1;
            Account.get().setSuperlikeFreeTimes(times);
        }
    }

}
