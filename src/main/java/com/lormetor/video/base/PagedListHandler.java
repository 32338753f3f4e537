/*
 * Wires up a paged list. The callback supplies the views, adapter and data model. The handler
 * links pull-to-refresh to dataModel.refresh, the load-more footer to loadMore, and the data
 * model's results back to the views. initialize must run once before any getter or reload, on a
 * thread with a Looper, because it creates a Handler. It ends by starting an automatic refresh 150
 * ms later.
 */
package com.lormetor.video.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lormetor.video.sdk.views.ListEmptyLayout;
import com.lormetor.video.sdk.views.list.ListPageInfo;
import com.lormetor.video.sdk.views.list.PagedListDataModel;
import com.lormetor.video.sdk.views.list.PagedListViewDataAdapter;
import com.lormetor.video.sdk.views.loadmore.LoadMoreContainer;
import com.lormetor.video.sdk.views.loadmore.LoadMoreContainerBase;
import com.lormetor.video.sdk.views.loadmore.LoadMoreHandler;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class PagedListHandler<T> {

    private IPagedListCallback callback;
    protected PagedListViewDataAdapter<T> adapter;
    protected LoadMoreContainerBase loadMoreContainer;

    protected PtrFrameLayout ptrFrameLayout;

    protected ListEmptyLayout emptyLayout;

    protected PagedListDataModel<T> dataModel;

    protected ListView listView;

    public PagedListHandler(IPagedListCallback callback) {
        this.callback = callback;
    }

    public void initialize(Bundle bundle) {
        // Called first so the callback can set itself up before its getters are used.
        callback.onPagedListCreate(bundle);
        loadMoreContainer = callback.getLoadMoreContainer();
        loadMoreContainer.init();

        final Handler handler = new Handler();

        dataModel = callback.getDataModel();
        dataModel.setDataHandler(new PagedListDataModel.PagedListDataHandler() {
            @Override
            public void onDataLoaded(final ListPageInfo<?> info) {
                // Results that arrive after the screen has started finishing are dropped.
                if (callback.isFinishing()) {
                    return;
                }

                Runnable pendingAction = callback.getPendingAction();
                // Example: refresh still running and no pending action, so the same info is
                // retried every 200 ms until isRefreshing turns false. With a pending action, the
                // refresh is cancelled and handling goes on at once.
                if (callback.isRefreshing()) {
                    // 仍在刷新且没有待执行动作时，200ms 后再处理
                    if (pendingAction == null) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onDataLoaded(info);
                            }
                        }, 200);
                        return;
                    } else {
                        callback.cancelRefreshing();
                    }
                }

                // Hides the refresh header before the pending action and the footer update run.
                ptrFrameLayout.refreshComplete();
                if (pendingAction != null) {
                    pendingAction.run();
                }

                List<?> items = info.getItems();
                boolean empty = items == null || items.isEmpty();
                // The footer is told whether this page is empty and whether more pages exist.
                loadMoreContainer.loadMoreFinish(empty, info.hasMore());
                callback.onDataLoaded();

            }

            @Override
            public void onLoadFailed(ListPageInfo<?> info) {
                ptrFrameLayout.refreshComplete();
                List<?> items = info.getItems();
                // With no items, the first-page loading state is shown with a reload button;
                // otherwise the footer shows a load-more error.
                if (items == null || items.isEmpty()) {
                    callback.setLoadingState(true, true);
                } else {
                    loadMoreContainer.loadMoreError(0, "");
                }
            }
        });

        // Unchecked cast: the adapter's element type must match T.
        adapter = (PagedListViewDataAdapter<T>) callback.getAdapter();
        adapter.setViewHolderClass(this, callback.getViewHolderClass());
        adapter.setPageInfo(dataModel.getPageInfo());

        ptrFrameLayout = callback.getPtrFrameLayout();
        // The refresh header stays visible for at least 1000 ms, even when data returns sooner.
        ptrFrameLayout.setLoadingMinTime(1000);
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Uses the listView field, which is assigned further down in initialize; it is
                // only read when a pull starts.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Clears the loading state, asks the data model to refresh, then notifies the
                // callback.
                callback.setLoadingState(false, false);
                dataModel.refresh();

                callback.onRefresh();
            }
        });

        listView = callback.getListView();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                dispatchItemClick(parent, view, position, id);
            }
        });
        listView.setAdapter(adapter);

        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer frame) {
                // The footer's load request maps straight to dataModel.loadMore.
                dataModel.loadMore();
            }
        });

        emptyLayout = callback.getEmptyLayout();

        callback.onViewReady();
        callback.setLoadingState(false, false);
        // The first load takes the same path as a manual pull: autoRefresh leads to
        // onRefreshBegin.
        ptrFrameLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptrFrameLayout.autoRefresh(false);
            }
        }, 150);
    }

    final void dispatchItemClick(AdapterView parent, View view, int position, long id) {
        callback.onItemClick(parent, view, position, id);
    }

    /**
     * Loads the list again from the first page, as a pull to refresh does.
     */
    public void reload() {
        // Goes through onRefreshBegin like the first load, so initialize must already have set
        // ptrFrameLayout.
        ptrFrameLayout.autoRefresh(false);
    }

    public PagedListDataModel<T> getDataModel() {
        return dataModel;
    }

    public PtrFrameLayout getPtrFrameLayout() {
        return ptrFrameLayout;
    }

    public ListEmptyLayout getEmptyLayout() {
        return emptyLayout;
    }

    public PagedListViewDataAdapter<T> getAdapter() {
        return adapter;
    }
}
