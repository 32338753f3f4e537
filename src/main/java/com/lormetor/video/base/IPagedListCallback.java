/*
 * Contract through which PagedListHandler gets the views, adapter and data model of a paged
 * pull-to-refresh list and reports events back. PagedListHandler calls onPagedListCreate first,
 * then the getters, then onViewReady.
 */
package com.lormetor.video.base;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lormetor.video.sdk.views.ListEmptyLayout;
import com.lormetor.video.sdk.views.list.PagedListDataModel;
import com.lormetor.video.sdk.views.list.PagedListViewDataAdapter;
import com.lormetor.video.sdk.views.list.ViewHolderBase;
import com.lormetor.video.sdk.views.loadmore.LoadMoreContainerBase;

import in.srain.cube.views.ptr.PtrFrameLayout;

public interface IPagedListCallback {

    void onPagedListCreate(Bundle bundle);

    LoadMoreContainerBase getLoadMoreContainer();

    void setLoadingState(boolean firstPageLoading, boolean reloadBtnShow);

    PtrFrameLayout getPtrFrameLayout();

    ListView getListView();

    PagedListViewDataAdapter getAdapter();

    Class<? extends ViewHolderBase> getViewHolderClass();

    PagedListDataModel getDataModel();

    boolean isRefreshing();

    void cancelRefreshing();

    boolean isFinishing();

    /**
     * Run after a refresh finishes; when it is non-null, PagedListHandler cancels a running
     * refresh instead of waiting for it.
     */
    Runnable getPendingAction();

    void onViewReady();

    void onDataLoaded();

    void onRefresh();

    void onItemClick(AdapterView<?> parent, View view, int position, long id);

    ListEmptyLayout getEmptyLayout();

}
