/*
 * Binds the first-discount row holder's views from a layout: the base holder's name and price
 * views first, then the original-price view; reset clears them in the same order.
 */
package com.lormetor.video.feature.vip;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class VipProductAdapter$FirstDiscountVipHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VipProductAdapter.FirstDiscountVipHolder target, Object source) {
    // Base fields are bound first; findRequiredView fails if the layout lacks an id, so each row
    // layout must contain all three views.
    VipProductAdapter$VipHolder$$ViewInjector.inject(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.vip_origin_price, "field 'originPrice'");
    target.originPriceView = (TextView) view;
  }

  public static void reset(VipProductAdapter.FirstDiscountVipHolder target) {
    VipProductAdapter$VipHolder$$ViewInjector.reset(target);
    target.originPriceView = null;
  }
}
