/*
 * Binds the gift panel's balance, recharge and send labels, its gift list and its container to
 * GiftListPanel's package-private fields. inject must run before the panel touches those fields.
 * findRequiredView throws when an id is missing, and the quoted string names the field in that
 * error.
 */
package com.lormetor.video.facetime.gift;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.widget.MyRecyclerView;

public class GiftListPanel$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GiftListPanel target, Object source) {
    target.balanceView = (TextView) finder.findRequiredView(source, R.id.tv_gift_balance, "field 'mBalanceView'");
    target.rechargeView = (TextView) finder.findRequiredView(source, R.id.tv_gift_recharge, "field 'mRechargeView'");
    target.sendView = (TextView) finder.findRequiredView(source, R.id.tv_gift_send, "field 'mSendView'");
    target.listView = (MyRecyclerView) finder.findRequiredView(source, R.id.layout_gift_list, "field 'mListView'");
    target.containerLayout = finder.findRequiredView(source, R.id.layout_gift_container, "field 'mContainerLayout'");
  }

  /**
   * Nulls each bound field so the panel holds no view references; inject attaches no listeners, so
   * there are none to detach.
   */
  public static void reset(GiftListPanel target) {
    target.balanceView = null;
    target.rechargeView = null;
    target.sendView = null;
    target.listView = null;
    target.containerLayout = null;
  }
}
