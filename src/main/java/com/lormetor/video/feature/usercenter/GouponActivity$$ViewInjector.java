/*
 * Binds GouponActivity's toolbar, code input and exchange button. The exchange view is both stored
 * in exchangeButton and given a click listener that calls onExchangeClick. reset clears all three
 * fields, while the listener stays attached to the view.
 */
package com.lormetor.video.feature.usercenter;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class GouponActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lormetor.video.feature.usercenter.GouponActivity target, Object source) {
    target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.grouponInput = (EditText) finder.findRequiredView(source, R.id.et_goupon, "field 'mGouponView'");
    View view;
    // A single lookup serves both the field and the click handler, hence the combined description.
    view = finder.findRequiredView(source, R.id.tv_goupon_exchange, "field 'mExchangeView' and method 'onExchangeClick'");
    target.exchangeButton = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
      View p0
    ) {
          target.onExchangeClick();
        }
      }
    );
  }

  public static void reset(com.lormetor.video.feature.usercenter.GouponActivity target) {
    target.toolbar = null;
    target.grouponInput = null;
    target.exchangeButton = null;
  }
}
