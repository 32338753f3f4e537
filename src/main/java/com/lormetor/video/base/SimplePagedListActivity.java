/*
 * Fills the paged-list callbacks with views found by fixed layout ids, so the content layout must
 * contain list_view_container, list_view_ptr_frame, list_view and layout_history_empty, each of
 * the type cast to. findViewById returns null for a missing id.
 */
package com.lormetor.video.base;

import android.os.Bundle;
import android.widget.ListView;

import com.lormetor.video.R;
import com.lormetor.video.sdk.views.ListEmptyLayout;
import com.lormetor.video.sdk.views.loadmore.LoadMoreContainerBase;
import com.lormetor.video.sdk.views.loadmore.LoadMoreListViewContainer;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新分页列表界面，无数据时由 emptyLayout 展示。
 */
public abstract class SimplePagedListActivity<T> extends AbsPagedListActivity<T> {
    @Override
    public void onPagedListCreate(Bundle bundle) {

    }

    @Override
    public LoadMoreContainerBase getLoadMoreContainer() {
        // The container must be a LoadMoreListViewContainer, or this cast throws
        // ClassCastException.
        return (LoadMoreListViewContainer) findViewById(R.id.list_view_container);
    }

    @Override
    public PtrFrameLayout getPtrFrameLayout() {
        return (PtrFrameLayout) findViewById(R.id.list_view_ptr_frame);
    }

    @Override
    public ListView getListView() {
        return (ListView) findViewById(R.id.list_view);
    }

    public int getPageSize() {
        // Default of 20 items per page; subclasses may override it.
        return 20;
    }

    @Override
    public ListEmptyLayout getEmptyLayout() {
        return (ListEmptyLayout) findViewById(R.id.layout_history_empty);
    }
}
