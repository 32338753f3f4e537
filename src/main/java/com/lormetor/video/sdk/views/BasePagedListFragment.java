/*
 * Hosts a pull-to-refresh paged list by creating a PagedListHandler in onCreateView and running
 * its setup in onViewCreated. The fragment itself is the PagedListCallback that the handler
 * queries for its views, adapter and data model. Subclasses supply the layout, the list objects
 * and the empty-layout contents. The base wires the empty layout's retry button and back
 * navigation, and exposes the handler's page data and adapter.
 */
package com.lormetor.video.sdk.views;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lormetor.video.App;
import com.lormetor.video.R;
import com.lormetor.video.base.AbsTitleFragment;
import com.lormetor.video.sdk.views.list.ListPageInfo;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * Base on {@link com.lormetor.video.sdk.views.list.PagedListDataModel}, <br/>
 * implementing {@link PagedListCallback} to setup a list view for presenting
 * data.
 *
 * @param <T> indicates the item type displayed in the list view.
 */
public abstract class BasePagedListFragment<T> extends AbsTitleFragment implements PagedListCallback {

    /**
     * Created in onCreateView, so it is null before the view exists; every helper below
     * dereferences it.
     */
    protected PagedListHandler<T> pagedHandler;
    private ListEmptyLayout emptyLayout;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(initToolbar(), container, false);
        // Only constructed here; the handler asks the fragment for nothing until setup runs in
        // onViewCreated.
        pagedHandler = new PagedListHandler<T>(this);
        return contentView;
    }

    /*
     * Subclass Must setup list-view objects during onViewCreated.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setup calls setupView before any of the getters, so the subclass's list views must be
        // ready by the time setupView returns.
        pagedHandler.setup(view, savedInstanceState);
    }

    public abstract void setupEmptyLayout(ListEmptyLayout layout);

    public abstract int initToolbar();

    public void autoRefresh() {
        pagedHandler.autoRefreshDelayed();
    }

    public void clearData() {
        pagedHandler.clearData();
    }

    public int getPageSize() {
        return 20;
    }

    //====== PagedListCallback
    @Override
    public final ListEmptyLayout createEmptyLayout() {
        emptyLayout = (ListEmptyLayout) LayoutInflater.from(getActivity()).inflate(R.layout.layout_history_empty, null);
        // The network-failure image and refresh action are registered under TYPE_EMPTY, the type
        // PagedListHandler shows when a load fails with no items. setupEmptyLayout runs
        // afterwards, so subclasses can add entries or replace this one.
        ListEmptyLayout.ListEmptyData errorData = new ListEmptyLayout.ListEmptyData(App.getInstance(), R.drawable.global_network_error, R.string.global_network_fail, R.string.global_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final PtrFrameLayout refreshLayout = getRefreshLayout();
                refreshLayout.postDelayed(new Runnable() {
                              @Override
                              public void run() {
                                  refreshLayout.autoRefresh(true);
                              }
                          },
                        150
                );
            }
        });
        emptyLayout.putData(ListEmptyLayout.TYPE_EMPTY, errorData);
        setupEmptyLayout(emptyLayout);
        return emptyLayout;
    }

    @Override
    public void onRefreshStarted() {
    }

    protected void finishRefresh() {
        pagedHandler.refreshComplete();
    }

    protected void notifyItemChanged(int position) {
        // Adapter positions count header views first: data position 2 with one header notifies
        // adapter position 3.
        getListAdapter().notifyItemChanged(position + getListAdapter().getHeaderLayoutCount());
    }

    protected ListPageInfo<T> getPageInfo() {
        // Unchecked cast; the element type is whatever the subclass's data model produces.
        return (ListPageInfo<T>) pagedHandler.getDataModel().getPageInfo();
    }

    protected List<T> getData() {
        return getPageInfo().getItems();
    }

    @Override
    public boolean isActivityFinishing() {
        // A detached fragment counts as finishing, so the handler drops results that arrive after
        // the fragment has left its activity.
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void onNavigationClick() {
        if (getActivity() != null && !getActivity().isFinishing())
            getActivity().onBackPressed();
    }

    public BaseQuickAdapter getListAdapter() {
        return pagedHandler.getAdapter();
    }

}
