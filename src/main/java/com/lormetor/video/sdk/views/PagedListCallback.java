/*
 * Hooks that PagedListHandler calls on its host. setupView runs first in setup, then the getters
 * supply the list views, adapter and data model. createEmptyLayout builds the empty view, and the
 * last two report the start of a refresh and whether results should be dropped.
 */
package com.lormetor.video.sdk.views;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lormetor.video.sdk.views.list.PagedListDataModel;

import in.srain.cube.views.ptr.PtrFrameLayout;

public interface PagedListCallback<T> {

    void setupView(View view, Bundle savedInstanceState);

    BaseQuickAdapter<T, ? extends BaseViewHolder> getAdapter();

    PagedListDataModel getDataModel();

    RecyclerView.LayoutManager getLayoutManager();

    RecyclerView getRecyclerView();

    PtrFrameLayout getRefreshLayout();

    ListEmptyLayout createEmptyLayout();

    void onRefreshStarted();

    boolean isActivityFinishing();
}
