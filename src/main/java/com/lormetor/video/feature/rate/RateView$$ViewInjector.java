/*
 * Wires RateView's layout to its field and click handlers: rate_content becomes mContent, and
 * clicks on rate_container, rate_not_like and rate_ok call onOutSideClick, onNotLike and onLike.
 * RateView runs it from onFinishInflate.
 */
package com.lormetor.video.feature.rate;

import android.view.View;

import butterknife.ButterKnife;

import com.lormetor.video.R;

// Generated code from Butter Knife. Do not modify!
public class RateView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RateView target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the inflated layout, so each of these
    // three views must exist.
    view = finder.findRequiredView(source, R.id.rate_content, "field 'mContent'");
    target.mContent = (View) view;
    view = finder.findRequiredView(source, R.id.rate_container, "method 'onOutSideClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onOutSideClick();
        }
      });
    view = finder.findRequiredView(source, R.id.rate_not_like, "method 'onNotLike'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onNotLike();
        }
      });
    view = finder.findRequiredView(source, R.id.rate_ok, "method 'onLike'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onLike();
        }
      });
  }

  /**
   * Only the field binding is cleared; the click listeners stay on their views.
   */
  public static void reset(RateView target) {
    target.mContent = null;
  }
}
