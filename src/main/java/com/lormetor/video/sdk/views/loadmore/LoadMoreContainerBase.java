package com.lormetor.video.sdk.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Holds a list and a footer; asks its LoadMoreHandler for the next page when the list is
 * scrolled to its end while more pages exist, and shows loading, error and retry in the footer.
 */
public abstract class LoadMoreContainerBase extends LinearLayout implements LoadMoreContainer {

    private LoadMoreHandler loadMoreHandler;
    private LoadMoreDefaultFooterView footerView;
    private boolean loading;
    private boolean hasMore;
    private boolean loadError;

    public LoadMoreContainerBase(Context context) {
        super(context);
    }

    public LoadMoreContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init() {
        AbsListView listView = initContentView();
        footerView = new LoadMoreDefaultFooterView(getContext());
        footerView.setVisibility(GONE);
        footerView.setOnClickListener(v -> {
            if (loadError) {
                tryLoadMore();
            }
        });
        addFooterView(footerView);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !loadError) {
                    tryLoadMore();
                }
            }
        });
    }

    private void tryLoadMore() {
        if (loading || !hasMore || loadMoreHandler == null) {
            return;
        }
        loading = true;
        loadError = false;
        footerView.showLoading(this);
        loadMoreHandler.onLoadMore(this);
    }

    public void loadMoreFinish(boolean empty, boolean hasMore) {
        loading = false;
        loadError = false;
        this.hasMore = hasMore;
        footerView.updateVisibility(this, empty, hasMore);
    }

    public void loadMoreError(int errorCode, String errorMessage) {
        loading = false;
        loadError = true;
        footerView.showError(this, errorCode, errorMessage);
    }

    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        this.loadMoreHandler = loadMoreHandler;
    }

    protected abstract void addFooterView(View footerView);

    protected abstract void removeFooterView(View footerView);

    protected abstract AbsListView initContentView();
}
