package com.lormetor.video.feature.incentive;

import android.view.View;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class IncentiveGuideView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final IncentiveGuideView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.incentive_guide, "method 'showDialog'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          target.showDialog();
        }
      }
    );
  }

  public static void reset(IncentiveGuideView target) {
  }
}
