/*
 * Receives the outcome of one API call from ApiHelper.handleResponse.
 */
package com.lormetor.video.base.api;

import java.util.Map;

public interface ApiCallback<T> {

  void onSuccess(T result);

  /**
   * Ret is -1 for HTTP or transport failures, otherwise the server's ret code; error and result
   * may be null.
   */
  void onFailure(int ret, Map<String, Object> error, T result);
}
