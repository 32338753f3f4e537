/*
 * Completes the deletion of a friend or temporary friend after the server accepts it. onSuccess
 * clears the chat conversation and unread count for that user and posts a DelFriendEvent. After
 * 500 ms on the main thread it runs onDeleteFinished, which notifies the callback, dismisses the
 * progress dialog, shows a toast and finishes the activity. The temporary flag only picks the
 * toast text, and onFailure just dismisses the progress dialog.
 */
package com.lormetor.video.feature.friend;

import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.feature.friend.friendlist.FriendListFragment;
import com.lormetor.video.feature.im.ImSdk;
import com.lormetor.video.feature.im.MessageIncomingTip;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

class DeleteFriendSubscriber extends ApiSubscriber<Void> {

  final FriendItemProcessHandler handler;
  final Friend friend;
  /**
   * True when the deleted entry was a temporary friend; the handler passes the inverse of its
   * isFriend flag.
   */
  final boolean temporary;

  DeleteFriendSubscriber(
      FriendItemProcessHandler handler, Friend friend, boolean temporary) {
    this.handler = handler;
    this.friend = friend;
    this.temporary = temporary;
  }

  @Override
  public void onSuccess(Void result) {
    ImSdk.getInstance().deleteConversation2(friend.getUserId(), true);
    MessageIncomingTip.setUnread(friend.id, 0);
    EventBus.getDefault().post(new FriendListFragment.DelFriendEvent(friend.id));
    Utils.postToMainThreadDelayed(new Runnable() {
      @Override
      public void run() {
        onDeleteFinished(friend, temporary);
      }
    }, 500L);
  }

  final void onDeleteFinished(Friend friend, boolean temporary) {
    if (handler.callback != null) {
      handler.callback.onFriendRemoved(friend);
      handler.callback.dismissProgressDialog();
    }
    ToastUtils.showToast(handler.activity, temporary ? R.string.temporary_friend_item_del_success :
        R.string.friend_delete_success);

    if (!Utils.isActivityDestroyed(handler.activity)) {
      handler.activity.finish();
    }
  }

  @Override
  public void onFailure(int code, Map<String, Object> headers, Void res) {
    if (handler.callback != null) {
      handler.callback.dismissProgressDialog();
    }

  }
}
