/*
 * Callbacks a footer implements to show loading, to hide or keep its space by emptiness and
 * remaining pages, to offer click-to-load, or to show an error.
 */
package com.lormetor.video.sdk.views.loadmore;

public interface LoadMoreUIHandler {

    void showLoading(LoadMoreContainer loadMoreContainer);

    void updateVisibility(LoadMoreContainer loadMoreContainer, boolean isEmpty, boolean hasMore);

    void showClickToLoad(LoadMoreContainer loadMoreContainer);

    void showError(LoadMoreContainer loadMoreContainer, int errorCode, String errorMessage);
}
