/*
 * Sets the fragment's list, pull-to-refresh frame and toolbar filter text from views found by id.
 * findRequiredView fails when a view is missing, and its message names the field.
 */
package com.lormetor.video.feature.discover.staggeredlist;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.sdk.views.list.PtrDefaultFrameLayout;

public class DiscoverStaggerListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DiscoverStaggerListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_list, "field 'mListView'");
    target.listView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.list_view_ptr_frame, "field 'mPtrFrameLayout'");
    target.ptrFrameLayout = (PtrDefaultFrameLayout) view;
    view = finder.findRequiredView(source, R.id.toolbar_right_tv, "field 'mFilterTv'");
    target.filterTextView = (TextView) view;
  }

  /**
   * Clears all three view references so the fragment holds none of them.
   */
  public static void reset(DiscoverStaggerListFragment target) {
    target.listView = null;
    target.ptrFrameLayout = null;
    target.filterTextView = null;
  }
}
