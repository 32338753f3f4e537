/*
 * Binds the coin history screen's title and two coin-count text views to CoinHistoryListActivity
 * fields, and routes the back icon to onBackClick. Every id is required, so inject fails if the
 * layout lacks any of them.
 */
package com.lormetor.video.feature.usercenter.coinhistory;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class CoinHistoryListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CoinHistoryListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleView'");
    target.titleView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_coin_history_count_main, "field 'mCoinMain'");
    target.coinMainView = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_coin_history_count_sub, "field 'mCoinCount'");
    target.coinSubView = (TextView) view;
    view = finder.findRequiredView(source, R.id.ic_back, "method 'onBackClick'");
    view.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            target.onBackClick();
          }
        });
  }

  /**
   * Nulls the three text view fields; the back icon has no field, so only its listener remains
   * after reset.
   */
  public static void reset(CoinHistoryListActivity target) {
    target.titleView = null;
    target.coinMainView = null;
    target.coinSubView = null;
  }
}
