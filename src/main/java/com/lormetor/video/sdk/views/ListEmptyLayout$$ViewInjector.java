/*
 * Binds the four child views of a ListEmptyLayout to its package-private fields by id, failing
 * with the quoted field name if a required view is absent; reset clears those fields again.
 */
package com.lormetor.video.sdk.views;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class ListEmptyLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lormetor.video.sdk.views.ListEmptyLayout target, Object source) {
    target.contentLayout = (ViewGroup) finder.findRequiredView(source, R.id.empty_content, "field 'contentLayout'");
    target.emptyIv = (ImageView) finder.findRequiredView(source, R.id.iv_date_empty, "field 'emptyIv'");
    target.emptyTv = (TextView) finder.findRequiredView(source, R.id.tv_date_empty, "field 'emptyTv'");
    target.actionView = (TextView) finder.findRequiredView(source, R.id.tv_action, "field 'actionView'");
  }

  /**
   * Only drops the references; the views themselves stay in the layout.
   */
  public static void reset(com.lormetor.video.sdk.views.ListEmptyLayout target) {
    target.contentLayout = null;
    target.emptyIv = null;
    target.emptyTv = null;
    target.actionView = null;
  }
}
