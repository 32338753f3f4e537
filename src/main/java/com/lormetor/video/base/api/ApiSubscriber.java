/*
 * An RxJava subscriber for wrapped responses that routes each one through ApiHelper.handleResponse
 * with itself as the callback. Subclasses override onSuccess and onFailure to react. Transport
 * errors arrive in onError, which reports onFailure(-1, null, null) and then passes the exception
 * to AnalysisHelper. wrap adapts a plain ApiCallback by forwarding both outcomes to it.
 */
package com.lormetor.video.base.api;

import com.lormetor.video.App;
import com.lormetor.video.feature.analysis.AnalysisHelper;
import com.lormetor.video.utils.MyLog;

import java.util.Map;

import retrofit2.Response;

import rx.Subscriber;

public class ApiSubscriber<T> extends Subscriber<Response<BaseModel<T>>> implements ApiCallback<T> {

  @Override
  public void onNext(Response<BaseModel<T>> response) {
    handleResponse(response);
  }

  @Override
  public void onCompleted() {
  }

  @Override
  public void onError(Throwable exception) {
    MyLog.info(ApiHelper.TAG,"call() fail. onFailure --> ", exception);
    // onFailure runs before the error is reported, so the subclass reacts even if reporting
    // throws.
    onFailure(-1, null, null);
    AnalysisHelper.reportError(exception);
  }

  @Override
  public void onSuccess(T result) {
  }

  @Override
  public void onFailure(int ret, Map<String, Object> error, T result) {
  }

  /**
   * This value becomes handleResponse's allowNullData. The default true lets a ret of 200 with
   * null data reach onSuccess, while an override returning false turns it into onFailure.
   */
  public boolean shouldReportErrors() {
    return true;
  }

  public void handleResponse(Response<BaseModel<T>> response) {
    ApiHelper.handleResponse(App.getInstance(), response, this, shouldReportErrors());
  }

  /**
   * Returns a raw-typed subscriber whose callbacks do nothing, for calls whose result is ignored.
   */
  public static ApiSubscriber create() {
    return new ApiSubscriber();
  }

  /**
   * Both outcomes are forwarded to the callback, and shouldReportErrors keeps its default of true.
   */
  public static <T> ApiSubscriber<T> wrap(ApiCallback<T> callback) {
    return new ApiSubscriber<T>() {
      @Override
      public void onNext(Response<BaseModel<T>> response) {
        super.handleResponse(response);
      }

      @Override
      public void onSuccess(T result) {
        callback.onSuccess(result);
      }

      @Override
      public void onFailure(int ret, Map<String, Object> error, T result) {
        callback.onFailure(ret, error, result);
      }
    };
  }

}
