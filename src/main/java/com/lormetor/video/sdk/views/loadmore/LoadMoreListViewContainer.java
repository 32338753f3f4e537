/*
 * Load-more container for a ListView: it takes its first child as the list and adds or removes the
 * footer on that list.
 */
package com.lormetor.video.sdk.views.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListViewContainer extends LoadMoreContainerBase {

    private ListView listView;

    public LoadMoreListViewContainer(Context context) {
        super(context);
    }

    public LoadMoreListViewContainer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void addFooterView(View footerView) {
        // Uses the list found by initContentView, so that must have run first.
        listView.addFooterView(footerView);
    }

    @Override
    protected void removeFooterView(View footerView) {
        listView.removeFooterView(footerView);
    }

    @Override
    protected AbsListView initContentView() {
        // The first child must be a ListView or this cast throws ClassCastException; with no
        // children listView is null, and the footer calls then throw NullPointerException.
        listView = (ListView) getChildAt(0);
        return listView;
    }
}
