/*
 * Shows the user's coin balance above a paged list of coin records. The base class builds the list
 * from getAdapter, getViewHolderClass and getDataModel, with 20 records per page taken from
 * getPageSize. onPagedListCreate then binds the header views and fills them. The balance first
 * shows the locally stored count and is redrawn when Coin finishes syncing with the server.
 */
package com.lormetor.video.feature.usercenter.coinhistory;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.SimplePagedListActivity;
import com.lormetor.video.feature.account.Coin;
import com.lormetor.video.sdk.views.ListEmptyLayout;
import com.lormetor.video.sdk.views.list.PagedListDataModel;
import com.lormetor.video.sdk.views.list.PagedListViewDataAdapter;
import com.lormetor.video.utils.Utils;

public class CoinHistoryListActivity extends SimplePagedListActivity<CoinHistoryEntity> {

  public static void start(Activity activity) {
    Intent intent = new Intent(activity, CoinHistoryListActivity.class);
    Utils.startActivityWithTransition(activity, intent);
  }

  @Override public void onPagedListCreate(Bundle savedInstanceState) {
    // Must come before initData, which writes to the injected text views.
    ButterKnife.inject(this);
    initData();
  }

  @Override public int onAdClicked() {
    return R.layout.activity_coin_history_list;
  }

  @Override public PagedListViewDataAdapter<CoinHistoryEntity> getAdapter() {
    return new PagedListViewDataAdapter<>(this);
  }

  @Override public Class<CoinHistoryViewHolder> getViewHolderClass() {
    return CoinHistoryViewHolder.class;
  }

  @Override public PagedListDataModel getDataModel() {
    // The data model is built from getPageSize, so changing that value changes how many records
    // each request asks for.
    return new CoinHistoryDataModel(getPageSize());
  }

  @Override protected int getToolbarId() {
    // Passes -1 as the toolbar id, because the header uses its own title and back views.
    return -1;
  }

  @Override protected String getTitleText() {
    return getResources().getString(R.string.coin_history_title);
  }

  @Override public int getPageSize() {
    return 20;
  }

  /**
   * Runs after the base class has set up its views, so getEmptyLayout has a layout to configure
   * with the empty-list image and text.
   */
  @Override public void onViewReady() {
    super.onViewReady();
    ListEmptyLayout.ListEmptyData data =
        new ListEmptyLayout.ListEmptyData(App.getInstance(), R.drawable.global_list_empty, R.string.user_center_coin_history_empty, -1, null);
    getEmptyLayout().setCustomData(data);
  }

  public void onBackClick() {
    this.onNavigationClick();
  }

  TextView titleView;
  TextView coinMainView;
  TextView coinSubView;

  private void initData() {
    titleView.setText(getResources().getString(R.string.coin_history_title));
    coinMainView.setText(getText(R.string.user_center_coin_history_count) + ":");
    coinSubView.setText(String.valueOf(Coin.getCount()));

    // The callback redraws the count after the sync; until then the cached value set above stays
    // visible.
    Coin.syncFromServer(this::updateCoinCount);
  }

  final void updateCoinCount() {
    coinSubView.setText(String.valueOf(Coin.getCount()));
  }
}
