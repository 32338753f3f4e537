/*
 * Binds the mask text view to FaceDetectionMaskLayout.maskTv and sends clicks on the remove button
 * to removeMask(); reset() clears the text reference again.
 */
package com.lormetor.video.facetime.component;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lormetor.video.R;

public class FaceDetectionMaskLayout$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FaceDetectionMaskLayout target, Object source) {
    // findRequiredView throws when an id is missing, so the inflated layout must contain both ids.
    target.maskTv = (TextView) finder.findRequiredView(source, R.id.tv_face_mask, "field 'mMaskTv'");
    finder.findRequiredView(source, R.id.btn_remove_mask, "method 'onRemoveMaskClick'")
        .setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            target.removeMask();
          }
        });
  }

  public static void reset(FaceDetectionMaskLayout target) {
    target.maskTv = null;
  }
}
