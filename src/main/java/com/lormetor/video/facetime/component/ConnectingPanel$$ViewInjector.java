/*
 * Binds the connecting panel's cover card and progress bar fields from the inflated view;
 * findRequiredView fails if either id is missing. reset sets both fields back to null.
 */
package com.lormetor.video.facetime.component;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.widget.DynamicCoverCardView;

public class ConnectingPanel$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ConnectingPanel target, Object source) {
    target.coverView = (DynamicCoverCardView) finder.findRequiredView(source, R.id.connecting_dynamic_cover, "field 'mConnectingAvatar'");
    target.progressBar = (ConnectingProgressBar) finder.findRequiredView(source, R.id.connecting_progress, "field 'mConnectingProgressBar'");
  }

  public static void reset(ConnectingPanel target) {
    target.coverView = null;
    target.progressBar = null;
  }
}
