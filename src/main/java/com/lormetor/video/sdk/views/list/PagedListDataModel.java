/*
 * Drives paged loading for a list: a subclass assigns listPageInfo, then refresh resets it and
 * loadMore advances it, and both pass through the page info's tryStartLoading gate before calling
 * the subclass's requestData. The subclass ends each request by calling appendData or onLoadError,
 * which update the page info and then notify the optional data handler.
 */
package com.lormetor.video.sdk.views.list;

import java.util.List;

public abstract class PagedListDataModel<T> {

    public interface PagedListDataHandler {
        void onDataLoaded(ListPageInfo<?> pageInfo);

        void onLoadFailed(ListPageInfo<?> listPageInfo);

    }

    /**
     * Must be set by the subclass before refresh or loadMore is called, since both throw while it
     * is null.
     */
    protected ListPageInfo<T> listPageInfo;
    private PagedListDataHandler dataHandler;

    public void setDataHandler(PagedListDataHandler dataHandler) {
        this.dataHandler = dataHandler;
    }

    public void refresh() {
        checkPageInfo();
        listPageInfo.reset();
        loadIfNeeded();
    }

    public void loadMore() {
        checkPageInfo();
        if (listPageInfo.advance()) {
            loadIfNeeded();
        }
    }

    private void checkPageInfo() {
        if (listPageInfo == null) {
            throw new IllegalArgumentException(" mListPageInfo has not been initialized.");
        }
    }

    private void loadIfNeeded() {
        // requestData runs only when the page info's tryStartLoading returns true.
        if (listPageInfo.tryStartLoading()) {
            requestData();
        }
    }

    protected abstract void requestData();

    protected void onLoadError() {
        listPageInfo.commitOffset();
        if (dataHandler != null) {
            dataHandler.onLoadFailed(listPageInfo);
        }
    }

    protected void appendData(List<T> pageData, boolean hasMore) {
        // This hook runs before setPage, so an override sees the new page before the page info and
        // the handler do.
        onPageDataReceived(pageData);
        listPageInfo.setPage(pageData, hasMore);
        if (dataHandler != null) {
            dataHandler.onDataLoaded(listPageInfo);
        }
    }

    protected void onPageDataReceived(List<T> pageData) {
    }

    public ListPageInfo<T> getPageInfo() {
        return listPageInfo;
    }

}
