/*
 * Binds FloatTip's message view: inject looks up R.id.tip_msg in source, failing if it is absent,
 * and assigns it to tipMsg; reset clears it.
 */
package com.lormetor.video.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class FloatTip$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FloatTip target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tip_msg, "field 'mTipMsg'");
    target.tipMsg = (TextView) view;
  }

  public static void reset(FloatTip target) {
    target.tipMsg = null;
  }
}
