/*
 * Completes the removal of a mutual-interest link after the server accepts it. onSuccess clears
 * the local chat conversation and unread count for the user and posts an OnDelBothLike event.
 * After 500 ms on the main thread it notifies the handler's callback, dismisses the progress
 * dialog, shows a success toast and finishes the activity unless it is destroyed. onFailure only
 * dismisses the progress dialog and shows no toast.
 */
package com.lormetor.video.feature.friend;

import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.feature.im.ImSdk;
import com.lormetor.video.feature.im.MessageIncomingTip;
import com.lormetor.video.feature.usercenter.userinfo.UserInfoControl;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

class DeleteBothInterestSubscriber extends ApiSubscriber<Void> {

  final FriendItemProcessHandler handler;
  final Friend friend;

  DeleteBothInterestSubscriber(FriendItemProcessHandler handler, Friend friend) {
    this.handler = handler;
    this.friend = friend;
  }

  @Override
  public void onSuccess(Void result) {
    ImSdk.getInstance().deleteConversation2(friend.getUserId(), true);
    MessageIncomingTip.setUnread(friend.id, 0);

    UserInfoControl.OnDelBothLike onDelBothLike = new UserInfoControl.OnDelBothLike(friend.id);
    EventBus.getDefault().post(onDelBothLike);
    Utils.postToMainThreadDelayed(new Runnable() {
      @Override
      public void run() {
        onBothInterestDeleteFinished(friend);
      }
    }, 500L);
  }

  private void onBothInterestDeleteFinished(Friend friend) {
    if (handler.callback != null) {
      handler.callback.onFriendRemoved(friend);
      handler.callback.dismissProgressDialog();
    }

    ToastUtils.showToast(handler.activity, R.string.bothinterest_del_friend_del_success);
    if (!Utils.isActivityDestroyed(handler.activity)) {
      handler.activity.finish();
    }
  }

  @Override
  public void onFailure(int code, Map<String, Object> headers, Void res) {
    // On failure the activity stays open and no message appears; only the progress dialog opened
    // by the handler is closed.
    if (handler.callback != null) {
      handler.callback.dismissProgressDialog();
    }

  }
}
