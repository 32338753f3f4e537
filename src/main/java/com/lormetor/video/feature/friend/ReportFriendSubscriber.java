/*
 * Completes a report request. On success it waits 500 ms on the main thread, then shows a long
 * success toast, dismisses the callback's progress dialog and finishes the activity unless it is
 * destroyed. On failure it dismisses the progress dialog and shows a generic failure toast,
 * leaving the activity open.
 */
package com.lormetor.video.feature.friend;

import android.widget.Toast;

import com.lormetor.video.R;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.utils.ToastUtils;
import com.lormetor.video.utils.Utils;

import java.util.Map;

class ReportFriendSubscriber extends ApiSubscriber<Void> {
  final FriendItemProcessHandler handler;
  ReportFriendSubscriber(FriendItemProcessHandler handler) {
    this.handler = handler;
  }
  @Override
  public void onSuccess(Void result) {
    Utils.postToMainThreadDelayed(new Runnable() {
      @Override
      public void run() {
        onReportFinished();
      }
    }, 500L);
  }

  final void onReportFinished() {
    ToastUtils.showToast(handler.activity, R.string.report_success, Toast.LENGTH_LONG);
    if (handler.callback != null) {
      handler.callback.dismissProgressDialog();
    }

    if (!Utils.isActivityDestroyed(handler.activity)) {
      handler.activity.finish();
    }
  }

  @Override
  public void onFailure(int code, Map<String, Object> headers, Void res) {
    if (handler.callback != null) {
      handler.callback.dismissProgressDialog();
    }
    ToastUtils.showToast(handler.activity, R.string.global_operation_fail);
  }
}
