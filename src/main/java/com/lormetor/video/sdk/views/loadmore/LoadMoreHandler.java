/*
 * Callback that receives the container whose next page should be loaded.
 */
package com.lormetor.video.sdk.views.loadmore;

public interface LoadMoreHandler {

    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
