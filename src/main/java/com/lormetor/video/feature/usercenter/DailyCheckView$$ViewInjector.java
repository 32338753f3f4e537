/*
 * Binds DailyCheckView's content container and wires three click areas. The top and bottom areas
 * both forward to onContentClick, and the panel forwards to onFreeClick. Each lookup uses
 * findRequiredView, which fails with the given description if the id is absent from the inflated
 * layout. reset clears only contentLayout; the click listeners stay on their views.
 */
package com.lormetor.video.feature.usercenter;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class DailyCheckView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lormetor.video.feature.usercenter.DailyCheckView target, Object source) {
    // DailyCheckView's animateOut and onSpringUpdate both translate this container, so it must be
    // bound before either runs.
    target.contentLayout = (ViewGroup) finder.findRequiredView(source, R.id.layout_daily_check_content, "field 'mContentLayout'");
    View view;
    view = finder.findRequiredView(source, R.id.layout_daily_check_top, "method 'onContentClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
      View p0
    ) {
          target.onContentClick();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.layout_daily_check_bottom, "method 'onContentClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
      View p0
    ) {
          target.onContentClick();
        }
      }
    );
    view = finder.findRequiredView(source, R.id.layout_daily_check_panel, "method 'onFreeClick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
      View p0
    ) {
          target.onFreeClick();
        }
      }
    );
  }

  /**
   * Only contentLayout is a field here; the three clickable areas are not stored, so there is
   * nothing else to clear.
   */
  public static void reset(com.lormetor.video.feature.usercenter.DailyCheckView target) {
    target.contentLayout = null;
  }
}
