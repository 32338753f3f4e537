/*
 * Marker interface with no methods, passed to load-more callbacks to identify the container.
 */
package com.lormetor.video.sdk.views.loadmore;

public interface LoadMoreContainer {
}
