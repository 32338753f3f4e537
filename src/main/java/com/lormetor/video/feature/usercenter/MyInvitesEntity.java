/*
 * Holds invite statistics read through Gson: users invited, diamonds earned, and the diamonds and
 * count still needed to reach the next level.
 */
package com.lormetor.video.feature.usercenter;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class MyInvitesEntity {
    @Expose
    int counts = 0;//我邀請的用戶數
    @Expose
    int diamonds = 0;//累計获得钻石
    @Expose
    int nextLeveldiamond = 0;//还差多少钻石升级
    @Expose
    int nextLevelCount = 0;//还多少次升级
}
