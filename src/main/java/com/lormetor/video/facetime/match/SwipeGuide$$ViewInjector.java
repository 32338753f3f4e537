/*
 * Wires a click on the guide_ok view to the guide's onOkClick. No fields are bound, so reset has
 * nothing to clear.
 */
package com.lormetor.video.facetime.match;

import android.view.View;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class SwipeGuide$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lormetor.video.facetime.match.SwipeGuide target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.guide_ok, "method 'onOkClick'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.onOkClick();
      }
    });
  }

  public static void reset(com.lormetor.video.facetime.match.SwipeGuide target) {
  }
}
