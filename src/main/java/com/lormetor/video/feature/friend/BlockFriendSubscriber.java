/*
 * After the server accepts a block request, this removes the friend from lists and closes the
 * screen. onSuccess posts a DelFriendEvent at once. It then waits 500 ms on the main thread before
 * notifying the handler's callback, dismissing the progress dialog, showing a toast and finishing
 * the handler's activity. onFailure only dismisses the progress dialog.
 */
package com.lormetor.video.feature.friend;

import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.feature.friend.friendlist.FriendListFragment;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

class BlockFriendSubscriber extends ApiSubscriber<Void> {
  final FriendItemProcessHandler handler;
  final Friend friend;

  BlockFriendSubscriber(FriendItemProcessHandler handler, Friend friend) {
    this.handler = handler;
    this.friend = friend;
  }

  @Override
  public void onSuccess(Void result) {
    EventBus.getDefault().post(new FriendListFragment.DelFriendEvent(friend.id));
    Utils.postToMainThreadDelayed(new Runnable() {
      @Override
      public void run() {
        onBlockFinished(friend);
      }
    }, 500L);
  }

  private void onBlockFinished(Friend friend) {
    if (handler.callback != null) {
      handler.callback.onFriendRemoved(friend);
      handler.callback.dismissProgressDialog();
    }

    ToastUtils.showToast(handler.activity, R.string.block_success);
    // Finishing is skipped if the activity was destroyed during the 500 ms delay.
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
