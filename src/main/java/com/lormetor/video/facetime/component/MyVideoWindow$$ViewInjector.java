/*
 * Binds MyVideoWindow's video view and overlay mask from the inflated layout, and reset() clears
 * both; no click listeners are set.
 */
package com.lormetor.video.facetime.component;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class MyVideoWindow$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, MyVideoWindow target, Object source) {
    target.videoView = (VideoView) finder.findRequiredView(source, R.id.video, "field 'mVideoView'");
    target.windowMask = finder.findRequiredView(source, R.id.window_mask, "field 'mWindowMask'");
  }

  public static void reset(MyVideoWindow target) {
    target.videoView = null;
    target.windowMask = null;
  }
}
