/*
 * Base for activities that show a paged, pull-to-refresh list. Its final onCreate sets the layout
 * id returned by onAdClicked and then creates a PagedListHandler with this activity as its
 * IPagedListCallback. The default callbacks register a network-error empty view, toggle the empty
 * view by whether the loaded page has items, and refresh the adapter.
 */
package com.lormetor.video.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.sdk.views.ListEmptyLayout;
import com.lormetor.video.sdk.views.list.PagedListDataModel;
import com.lormetor.video.sdk.views.list.PagedListViewDataAdapter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 带列表的Activity抽象类
 */
public abstract class AbsPagedListActivity<T> extends AbsTitleActivity implements IPagedListCallback {
  protected PagedListHandler<T> pagedHandler;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Goes through AbsTitleActivity.setContentView, so the toolbar is set up before the list
    // handler is created.
    setContentView(onAdClicked());
    pagedHandler = new PagedListHandler<>(this);
    pagedHandler.initialize(savedInstanceState);
  }

  @Override
  public void onViewReady() {
    //网络错误显示刷新按钮
    ListEmptyLayout.ListEmptyData networkErrorData = new ListEmptyLayout.ListEmptyData(App.getInstance(), R.drawable.global_network_error,
        R.string.global_network_fail, R.string.global_refresh, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PtrFrameLayout ptrFrame = pagedHandler.getPtrFrameLayout();
        ptrFrame.postDelayed(new Runnable() {
          @Override
          public void run() {
            ptrFrame.autoRefresh(true);
          }
        }, 150);
      }
    });
    // Registers the network-error view under TYPE_EMPTY, which setLoadingState shows when
    // reloadBtnShow is true.
    pagedHandler.getEmptyLayout().putData(ListEmptyLayout.TYPE_EMPTY, networkErrorData);
  }

  @Override
  public void onDataLoaded() {
    List<T> list = pagedHandler.getDataModel().getPageInfo().getItems();
    // Null and empty item lists both count as empty.
    boolean isEmpty = list == null || list.isEmpty();
    // An empty result shows the custom view, not the network-error view, because reloadBtnShow is
    // false.
    setLoadingState(isEmpty, false);
    notifyDataChanged();
  }

  @Override
  public void setLoadingState(boolean show, boolean reloadBtnShow) {
    // true picks the network-error view with its refresh button, false the custom view; show false
    // hides the chosen type.
    Integer type = reloadBtnShow ? ListEmptyLayout.TYPE_EMPTY : ListEmptyLayout.TYPE_CUSTOM;
    pagedHandler.getEmptyLayout().showType(type, show);
  }

  @Override
  public void onRefresh() {

  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
  }

  @Override
  public boolean isRefreshing() {
    return false;
  }

  @Override
  public void cancelRefreshing() {

  }

  @Override
  public Runnable getPendingAction() {
    return null;
  }

  public void notifyDataChanged() {
    pagedHandler.getAdapter().notifyDataSetChanged();
  }

  /**
   * Returns the handler's data model.
   */
  public PagedListDataModel<T> onAllDestroyed() {
    return pagedHandler.getDataModel();
  }

  public PagedListViewDataAdapter<T> getListAdapter() {
    return pagedHandler.getAdapter();
  }

  /**
   * Must return the layout resource id that onCreate passes to setContentView.
   */
  public abstract int onAdClicked();
}
