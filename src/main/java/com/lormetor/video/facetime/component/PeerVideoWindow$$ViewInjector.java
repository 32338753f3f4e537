/*
 * Binds the three view fields of a PeerVideoWindow to views found by id in the given source,
 * casting the first two to their custom types; inject must run before the window touches those
 * fields, and reset nulls them again afterwards.
 */
package com.lormetor.video.facetime.component;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class PeerVideoWindow$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lormetor.video.facetime.component.PeerVideoWindow target, Object source) {
    // Each lookup uses findRequiredView, so a layout without one of these ids fails here rather
    // than leaving a null field.
    target.videoView = (VideoView) finder.findRequiredView(source, R.id.video, "field 'mVideoView'");
    target.faceMaskLayout = (FaceDetectionMaskLayout) finder.findRequiredView(source, R.id.screen_mask_view, "field 'mFaceDetectionMaskLayout'");
    target.selfFaceNoFoundView = finder.findRequiredView(source, R.id.tv_self_face_no_found, "field 'mSelfFaceNoFoundView'");
  }

  public static void reset(com.lormetor.video.facetime.component.PeerVideoWindow target) {
    target.videoView = null;
    target.faceMaskLayout = null;
    target.selfFaceNoFoundView = null;
  }
}
