/*
 * Tracks paging state for one list: the items accumulated so far, the newest page, and an offset
 * advanced by pageSize per page. It also keeps a loading flag that guards against overlapping
 * loads, and whether more pages exist.
 */
package com.lormetor.video.sdk.views.list;

import java.util.ArrayList;
import java.util.List;

public class ListPageInfo<T> {

    //每页条目
    private int pageSize = 0;
    /**
     * Holds the list passed to setPage itself, not a copy.
     */
    private List<T> lastPageItems;
    //集合实体
    private List<T> items;
    //当前offset
    private int offset = 0;
    //上页offset
    private int lastOffset = 0;
    //是否准备后续请求
    private boolean loading = false;
    //是否有更多
    private boolean hasMore;

    public ListPageInfo(int pageSize) {
        this.pageSize = pageSize;
    }

    private void appendItems(List<T> items) {
        if (items != null) {
            // An offset of 0 means a first page: the accumulated list is restarted, and the
            // previous page list, which is the caller's own list, is cleared.
            if (offset == 0 || this.items == null) {
                this.items = new ArrayList<T>();
                if (lastPageItems != null) {
                    lastPageItems.clear();
                    lastPageItems = null;
                }
            }
            lastPageItems = items;
            this.items.addAll(items);
        }
    }

    public void setPage(List<T> items, boolean hasMore) {
        appendItems(items);
        this.hasMore = hasMore;
        this.loading = false;
    }

    public void commitOffset() {
        loading = false;
        // Moves back to the offset saved by the last advance or reset, and clears the loading
        // flag.
        offset = lastOffset;
    }

    /**
     * Returns false while a load is in progress; setPage and commitOffset clear the flag.
     */
    public boolean tryStartLoading() {
        if (loading) {
            return false;
        }
        loading = true;
        return true;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageIndex() {
        // Example: offset 40 with pageSize 20 gives page 3.
        return offset / pageSize + 1;
    }

    public void reset() {
        // Only the offset resets; items are replaced when the next page is appended. Like advance,
        // it keeps the offset it leaves, so a failed refresh (commitOffset) returns to the pages
        // still shown.
        lastOffset = offset;
        offset = 0;
    }

    public T getItem(int index) {
        if (items != null && index >= 0 && index < items.size()) {
            return items.get(index);
        }
        return null;
    }

    public boolean removeItem(T item) {
        if (items == null || items.isEmpty()) {
            return false;
        }
        return items.remove(item);
    }

    public boolean advance() {
        // Not while a page loads, so a repeated load-more skips no page.
        if (!loading && hasMore()) {
            lastOffset = offset;
            offset += pageSize;
            return true;
        } else {
            return false;
        }
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getLastPageItems() {
        return lastPageItems;
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public boolean hasMore() {
        // Before any page is stored, items is null, so a first load is always allowed.
        return items == null || hasMore;
    }

    public boolean isFirstPage() {
        return offset == 0;
    }
}
