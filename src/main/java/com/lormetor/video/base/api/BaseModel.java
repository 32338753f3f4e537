/*
 * The envelope Gson parses each wrapped response into: a ret status code, a data payload and an
 * error map. @Keep preserves the field names for Gson's reflection.
 */
package com.lormetor.video.base.api;

import android.support.annotation.Keep;

import java.util.Map;

@Keep
public class BaseModel<T> {
  public T data;
  public int ret;
  public Map<String,Object> error;

  /**
   * Returns an empty string when the map or the key is missing.
   */
  public String getErrorStr(String name) {
    String retStr = "";
    if (error != null && error.containsKey(name)) {
      retStr = String.valueOf(error.get(name));
    }
    return retStr;
  }
}
