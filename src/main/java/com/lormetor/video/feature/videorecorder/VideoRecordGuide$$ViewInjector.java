/*
 * Wires the guide's OK button: inject looks up the view with id guide_ok and sets a click listener
 * that calls dismiss on the target guide. reset does nothing because no view fields are stored on
 * the target.
 */
package com.lormetor.video.feature.videorecorder;

import android.view.View;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class VideoRecordGuide$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VideoRecordGuide target, Object source) {

    View view;
    // findRequiredView fails with an exception when the id is absent, rather than returning null.
    view = finder.findRequiredView(source, R.id.guide_ok, "method 'onOkClick'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.dismiss();
        }
      });
  }

  public static void reset(VideoRecordGuide target) {
  }
}
