/*
 * Binds and releases the panel's list view: inject looks up the required view by its id and stores
 * it in the panel's field, and reset sets that field back to null.
 */
package com.lormetor.video.facetime.faceeffect.list;

import butterknife.ButterKnife;

import com.lormetor.video.R;
import com.lormetor.video.widget.MyRecyclerView;

public class FaceEffectListPanel$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final FaceEffectListPanel target, Object source) {
    target.recyclerView = (MyRecyclerView) finder.findRequiredView(source, R.id.layout_face_effect_list, "field 'mListView'");
  }

  public static void reset(FaceEffectListPanel target) {
    target.recyclerView = null;
  }
}
