/*
 * Holds one coin record from the coin records API; getMoney gives the amount as text, so -20
 * becomes "-20".
 */
package com.lormetor.video.feature.usercenter.coinhistory;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;

@Keep
public class CoinHistoryEntity {
  @Expose String cover;
  @Expose String text;
  @Expose long createTime;
  @Expose int money;
  @Expose String moneyType;
  @Expose String recordType;
  @Expose String content;

  public String getMoney() {
    return String.valueOf(money);
  }
}
