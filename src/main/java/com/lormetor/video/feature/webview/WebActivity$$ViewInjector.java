/*
 * Binds WebActivity's toolbar field to the toolbar view by resource id, and reset sets that one
 * field back to null.
 */
package com.lormetor.video.feature.webview;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.widget.MyToolBar;

// Generated code from Butter Knife. Do not modify!
public class WebActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, WebActivity target, Object source) {
    target.toolbar = (MyToolBar) finder.findRequiredView(source, R.id.layout_toolbar, "field 'mToolbar'");
  }

  public static void reset(WebActivity target) {
    target.toolbar = null;
  }
}
