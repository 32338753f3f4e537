/*
 * Binds VipSubscriptionGuidePager's pager and its dot indicator by resource id, and reset sets
 * both fields back to null. The pager injects itself before it uses either field.
 */
package com.lormetor.video.feature.vip;

import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.widget.CircleIndicator;

// Generated code from Butter Knife. Do not modify!
public class VipSubscriptionGuidePager$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, VipSubscriptionGuidePager target, Object source) {
    target.viewPager = (ViewPager) finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.indicator = (CircleIndicator) finder.findRequiredView(source, R.id.indicator, "field 'mIndicator'");
  }

  public static void reset(VipSubscriptionGuidePager target) {
    target.viewPager = null;
    target.indicator = null;
  }
}
