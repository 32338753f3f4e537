/*
 * Binds the name and price TextViews of a VipProductAdapter row holder by view id, and reset nulls
 * both references.
 */
package com.lormetor.video.feature.vip;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class VipProductAdapter$VipHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VipProductAdapter.VipHolder target, Object source) {
    View view;
    // findRequiredView fails when the id is absent, so every row layout using this holder needs
    // vip_name and vip_price.
    view = finder.findRequiredView(source, R.id.vip_name, "field 'name'");
    target.nameView = (TextView) view;
    view = finder.findRequiredView(source, R.id.vip_price, "field 'price'");
    target.priceView = (TextView) view;
  }

  public static void reset(VipProductAdapter.VipHolder target) {
    target.nameView = null;
    target.priceView = null;
  }
}
