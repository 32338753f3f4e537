/*
 * Attaches the views of a WaitingListPanel to its fields by resource id and makes a click on the
 * edit label call toggleEdit; reset sets those same five fields back to null.
 */
package com.lormetor.video.facetime.match;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class WaitingListPanel$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of these ids fails inside inject instead of
   * leaving a null field; the edit view is both stored in editButton and given the click listener.
   */
  public static void inject(ButterKnife.Finder finder, final WaitingListPanel target, Object source) {
    target.mainLayout = (View) finder.findRequiredView(source, R.id.layout_main, "field 'mMainLayout'");
    target.listView = (RecyclerView) finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.countView = (TextView) finder.findRequiredView(source, R.id.tv_waiting_count, "field 'mCount'");
    View view;
    view = finder.findRequiredView(source, R.id.tv_edit, "field 'mEdit' and method 'toggleEdit'");
    target.editButton = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.toggleEdit();
        }
      });
    target.progressView = (View) finder.findRequiredView(source, R.id.waiting_list_progress, "field 'mProgress'");
  }

  public static void reset(WaitingListPanel target) {
    target.mainLayout = null;
    target.listView = null;
    target.countView = null;
    target.editButton = null;
    target.progressView = null;
  }
}
