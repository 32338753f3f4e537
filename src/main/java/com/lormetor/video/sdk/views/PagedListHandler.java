/*
 * Connects a RecyclerView, a BaseQuickAdapter, a pull-to-refresh frame and a PagedListDataModel,
 * all obtained from a PagedListCallback during setup. A pull or autoRefresh calls
 * dataModel.refresh, and reaching the end of the list calls loadMore. The model's data handler
 * feeds each loaded page back into the adapter, or switches to the empty layout on failure. setup
 * must run before any other method, since every field is null until then.
 */
package com.lormetor.video.sdk.views;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormetor.video.sdk.views.list.ListPageInfo;
import com.lormetor.video.sdk.views.list.PagedListDataModel;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class PagedListHandler<T> implements BaseQuickAdapter.RequestLoadMoreListener {

    private PagedListCallback callback;

    protected RecyclerView recyclerView;
    protected BaseQuickAdapter<T, ? extends BaseViewHolder> adapter;
    protected PagedListDataModel<T> dataModel;

    protected PtrFrameLayout refreshLayout;
    protected ListEmptyLayout emptyLayout;

    public PagedListHandler(PagedListCallback callback) {
        this.callback = callback;
    }

    /**
     * setupView must come first so the getters below return the views it created. The RecyclerView
     * receives its layout manager and adapter only at the end, after all listeners are in place.
     */
    public void setup(View contentView, Bundle savedInstanceState) {
        callback.setupView(contentView, savedInstanceState);
        recyclerView = callback.getRecyclerView();

        adapter = callback.getAdapter();
        dataModel = callback.getDataModel();

        refreshLayout = callback.getRefreshLayout();
        emptyLayout = createEmptyLayout();

        setupAdapterAnimation(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);

        // The refresh header stays visible for at least 1000 ms even if data arrives sooner.
        refreshLayout.setLoadingMinTime(1000);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when the RecyclerView itself is scrolled to its top,
                // whatever content view is passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Hides the empty layout (TYPE_CUSTOM, not visible) before reloading, so it does
                // not cover the list during the refresh.
                showEmpty(false, false);
                dataModel.refresh();
                notifyRefreshStarted();
            }
        });
        dataModel.setDataHandler(new PagedListDataModel.PagedListDataHandler() {
            @Override
            public void onDataLoaded(ListPageInfo<?> pageInfo) {
                // Results arriving after the host is gone are dropped without touching any views.
                if (callback.isActivityFinishing()) return;

                refreshLayout.refreshComplete();

                // A first page replaces the list: the old adapter items are cleared and the view
                // scrolls to the top before the new page is added.
                if (pageInfo.isFirstPage()) {
                    List<T> items = adapter.getData();
                    if (items != null) {
                        items.clear();
                        adapter.notifyDataSetChanged();
                    }
                    recyclerView.scrollToPosition(0);
                }
                handlePageInfo(pageInfo);
            }

            @Override
            public void onLoadFailed(ListPageInfo<?> pageInfo) {
                refreshLayout.refreshComplete();

                // Uses the model's accumulated items. None means the failure was on the first
                // load, so the empty layout is shown with its retry action; otherwise the adapter
                // shows its load-more failure footer.
                List<?> list = pageInfo.getItems();
                //Nothing loaded yet: show the empty layout
                if (list == null || list.isEmpty()) {
                    showEmpty(true, true);
                } else {
                    //Loading more failed
                    showLoadMoreFail();
                }
            }
        });
        recyclerView.setLayoutManager(callback.getLayoutManager());
        recyclerView.setAdapter(adapter);
    }

    public void autoRefreshDelayed() {
        refreshLayout.postDelayed(() -> autoRefresh(), 150);
    }

    final void autoRefresh() {
        refreshLayout.autoRefresh(false);
    }

    public void refreshComplete() {
        refreshLayout.refreshComplete();
    }

    @SuppressWarnings("unchecked")
    private void handlePageInfo(ListPageInfo<?> pageInfo) {
        // Only the newest page is appended, since earlier pages are already in the adapter.
        addData((List<T>) pageInfo.getLastPageItems());

        // With hasMore false, load-more is ended, so onLoadMoreRequested stops firing at the end
        // of the list.
        if (pageInfo.hasMore()) {
            adapter.loadMoreComplete();
        } else {
            adapter.loadMoreEnd();
        }
    }

    public void addData(List<T> list) {
        adapter.addData(list);
    }

    @Override
    public void onLoadMoreRequested() {
        dataModel.loadMore();
    }

    protected void showLoadMoreFail() {
        adapter.loadMoreFail();
    }

    protected void showEmpty(boolean error, boolean empty) {
        adapter.loadMoreFail();
        // error controls visibility and empty picks the type: showEmpty(true, true) shows
        // TYPE_EMPTY, while showEmpty(false, false) requests TYPE_CUSTOM and hides the layout.
        Integer type = empty ? ListEmptyLayout.TYPE_EMPTY : ListEmptyLayout.TYPE_CUSTOM;
        emptyLayout.showType(type, error);
        adapter.setEmptyView(emptyLayout);
    }

    protected void setupAdapterAnimation(BaseQuickAdapter adapter) {
        adapter.setDuration(400);
        adapter.setInterpolator(new DecelerateInterpolator());
        adapter.openLoadAnimation(3);
    }

    private ListEmptyLayout createEmptyLayout() {
        return callback.createEmptyLayout();
    }

    private void notifyRefreshStarted() {
        callback.onRefreshStarted();
    }

    //========== Getter =========================

    public PagedListDataModel<T> getDataModel() {
        return dataModel;
    }

    public BaseQuickAdapter<T, ? extends BaseViewHolder> getAdapter() {
        return adapter;
    }

    public void clearData() {
        adapter.clearData();
    }
}
