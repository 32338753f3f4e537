/*
 * Adapts a ListPageInfo to the list adapter base, reading the count and items from whatever page
 * info was set last.
 */
package com.lormetor.video.sdk.views.list;

import android.content.Context;

public class PagedListViewDataAdapter<ItemDataType> extends ListViewDataAdapterBase<ItemDataType> {

    protected ListPageInfo<ItemDataType> pageInfo;

    public PagedListViewDataAdapter(Context context) {
        super(context);
    }

    public void setPageInfo(ListPageInfo<ItemDataType> pageInfo) {
        this.pageInfo = pageInfo;
    }

    @Override
    public int getCount() {
        // With no page info set, the list shows zero rows.
        return pageInfo == null ? 0 : pageInfo.getCount();
    }

    @Override
    public ItemDataType getItem(int realPosition) {
        return pageInfo == null ? null : pageInfo.getItem(realPosition);
    }

    @Override
    public long getItemId(int realPosition) {
        // Ids are positions, so an id follows the slot and not the item when data shifts.
        return realPosition;
    }
}
