/*
 * Binds MyToolBar's views: inject requires R.id.toolbar and R.id.toolbar_right_tv in source,
 * failing if either is absent, and assigns them to toolbar and rightTextView; reset sets both back
 * to null.
 */
package com.lormetor.video.widget;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class MyToolBar$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyToolBar target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.toolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.toolbar_right_tv, "field 'mRightTextView'");
    target.rightTextView = (TextView) view;
  }

  public static void reset(MyToolBar target) {
    target.toolbar = null;
    target.rightTextView = null;
  }
}
