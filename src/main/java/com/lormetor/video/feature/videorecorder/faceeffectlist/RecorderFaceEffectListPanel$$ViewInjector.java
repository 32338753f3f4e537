/*
 * Fills the panel's recyclerView field from the required view with id layout_face_effect_list,
 * which fails when that view is missing. reset sets the field back to null.
 */
package com.lormetor.video.feature.videorecorder.faceeffectlist;

import android.view.View;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.widget.MyRecyclerView;

public class RecorderFaceEffectListPanel$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RecorderFaceEffectListPanel target, Object source) {

    View view;
    view = finder.findRequiredView(source, R.id.layout_face_effect_list, "field 'mListView'");
    target.recyclerView = (MyRecyclerView) view;
  }

  public static void reset(RecorderFaceEffectListPanel target) {
    target.recyclerView = null;
  }
}
