/*
 * Subscribes to Observable<Void> endpoints, which have no envelope. A success emits a null passed
 * to handleResult, while HTTP and transport failures arrive in onError, which reports
 * onFailure(-1, null, null) and then the exception. The hooks do nothing unless overridden.
 */
package com.lormetor.video.base.api;

import com.lormetor.video.feature.analysis.AnalysisHelper;
import com.lormetor.video.utils.MyLog;

import java.util.Map;

import rx.Subscriber;

public class ApiVoidSubscriber extends Subscriber<Void> implements ApiCallback<Void> {

  @Override
  public void onNext(Void response) {
    handleResult(response);
  }

  @Override
  public void onCompleted() {
  }

  @Override
  public void onError(Throwable exception) {
    MyLog.info(ApiHelper.TAG,"call() fail. onFailure --> ", exception);
    onFailure(-1, null, null);
    AnalysisHelper.reportError(exception);
  }

  @Override
  public void onSuccess(Void result) {}

  @Override
  public void onFailure(int ret, Map<String, Object> error, Void extra) {}

  public void handleResult(Void result) {}

  public static ApiVoidSubscriber create() {
    return new ApiVoidSubscriber();
  }

}
