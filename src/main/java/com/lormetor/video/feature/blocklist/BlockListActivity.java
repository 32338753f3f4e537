/*
 * Shows the paged list of blocked users and lets the user unblock them. Each row posts an
 * onUnBlockEvent on EventBus, and this activity receives it on the main thread while registered
 * between onPagedListCreate and onDestroy. It then calls the unblock API and, on success, removes
 * the entity from the loaded page info and refreshes the list. A tip view is shown only after
 * loading finishes with at least one item.
 */
package com.lormetor.video.feature.blocklist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.SimplePagedListActivity;
import com.lormetor.video.base.api.ApiHelper;
import com.lormetor.video.base.api.ApiSubscriber;
import com.lormetor.video.sdk.views.ListEmptyLayout;
import com.lormetor.video.sdk.views.list.PagedListDataModel;
import com.lormetor.video.sdk.views.list.PagedListViewDataAdapter;
import com.lormetor.video.utils.ToastUtils;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BlockListActivity extends SimplePagedListActivity<BlockEntity> {

  private TextView tipView;

  public static void start(Activity activity) {
    activity.startActivity(new Intent(activity, BlockListActivity.class));
  }

  @Override
  public void onPagedListCreate(Bundle savedInstanceState) {
    // Registration must precede any row click, because events posted with no registered subscriber
    // never reach onUnBlockUser; onDestroy balances it.
    EventBus.getDefault().register(this);
    tipView = (TextView) findViewById(R.id.tv_block_list_tip);
  }

  /**
   * Supplies this screen's layout. That layout must contain tv_block_list_tip, or tipView stays
   * null and setLoadingState fails.
   */
  @Override
  public int onAdClicked() {
    return R.layout.activity_block_list;
  }

  @Override
  public PagedListViewDataAdapter<BlockEntity> getAdapter() {
    return new PagedListViewDataAdapter<>(this);
  }

  @Override
  public Class<BlockListViewHolder> getViewHolderClass() {
    return BlockListViewHolder.class;
  }

  @Override
  public PagedListDataModel getDataModel() {
    return new BlockListDataModel(getPageSize());
  }

  @Override
  protected String getTitleText() {
    return getResources().getString(R.string.block_list_title);
  }

  @Override
  public void onViewReady() {
    super.onViewReady();
    ListEmptyLayout.ListEmptyData emptyData = new ListEmptyLayout.ListEmptyData(App.getInstance(),
        R.drawable.global_list_empty, R.string.block_list_no_data, -1, null);
    getEmptyLayout().setCustomData(emptyData);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onUnBlockUser(onUnBlockEvent event) {
    unblockUser(event.user);
  }

  /**
   * Example: a refresh that returns three blocked users ends with isLoading false and a non-empty
   * list, so the tip appears. While loading, or with null or zero items, the tip is hidden.
   */
  @Override
  public void setLoadingState(boolean isLoading, boolean toRefreshState) {
    super.setLoadingState(isLoading, toRefreshState);
    List<BlockEntity> items = onAllDestroyed().getPageInfo().getItems();
    boolean isEmpty = items == null || items.isEmpty();
    if (!isLoading && !isEmpty) {
      tipView.setVisibility(View.VISIBLE);
    } else {
      tipView.setVisibility(View.GONE);
    }
  }

  private void unblockUser(final BlockEntity entity) {
    // On success the entity is removed from the pages already loaded instead of reloading the
    // list. On failure a network toast is shown and the list is left unchanged; onInfoChanged runs
    // in both cases.
    showLoading("");
    ApiHelper.getApi()
        .unblockUser(entity.getUserId())
        .subscribe(new ApiSubscriber<Void>() {
          @Override
          public void onSuccess(Void aVoid) {
            onAllDestroyed().getPageInfo().removeItem(entity);
            onDataLoaded();
            onInfoChanged();
          }

          @Override
          public void onFailure(int statusCode, Map<String, Object> error, Void errorMessage) {
            ToastUtils.showToast(App.getInstance(), R.string.global_network_fail);
            onInfoChanged();
          }
        });
  }

  /**
   * Carries the row's own entity from BlockListViewHolder to onUnBlockUser, and removeItem later
   * receives that same object.
   */
  public static class onUnBlockEvent {
    public BlockEntity user;

    public onUnBlockEvent(BlockEntity user) {
      this.user = user;
    }
  }
}
