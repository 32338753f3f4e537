/*
 * One income record read from JSON: a creation time in epoch milliseconds and a money amount.
 */
package com.lormetor.video.feature.usercenter.incomehistory;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class IncomeHistoryEntity {
    @Expose
    public long createTime;

    @Expose
    public int money;
}
