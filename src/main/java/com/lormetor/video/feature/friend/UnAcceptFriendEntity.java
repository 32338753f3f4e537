/*
 * Carries one Gson-exposed count; @Keep keeps the class through code shrinking.
 */
package com.lormetor.video.feature.friend;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
@Deprecated
public class UnAcceptFriendEntity {
  @Expose public int count;
}
