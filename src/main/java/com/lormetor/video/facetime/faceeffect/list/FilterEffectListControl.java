/*
 * Supplies the filter variant of the face effect list: four filter entries built on demand, a
 * default "none" entry with id 0, and the key under which the selected position is kept. The base
 * class drives when these hooks are called, and loaded entries are handed back to it through
 * onEntitiesLoaded.
 */
package com.lormetor.video.facetime.faceeffect.list;

import com.lormetor.video.R;
import com.lormetor.video.core.CoreActivity;
import com.lormetor.video.facetime.faceeffect.FaceEffectRender;

import java.util.ArrayList;

/**
 * Description: 滤镜特效控制器
 */
public class FilterEffectListControl extends FaceEffectListControl {


    public FilterEffectListControl(CoreActivity context, FaceEffectListPanel panel) {
        super(context, panel);
    }

    @Override
    protected void loadEntities() {
        // Builds the list only while nothing is loaded, so repeated calls add no duplicate
        // entries.
        if (entities == null || entities.size() <= 0) {
            ArrayList<FaceEffectEntity> entityArrayList = new ArrayList<>();
            entityArrayList.add(FaceEffectFilterEntity.create(1, R.drawable.ic_face_filter_1, FaceEffectRender.FACE_FILTER_1));
            entityArrayList.add(FaceEffectFilterEntity.create(2, R.drawable.ic_face_filter_2, FaceEffectRender.FACE_FILTER_2));
            entityArrayList.add(FaceEffectFilterEntity.create(3, R.drawable.ic_face_filter_3, FaceEffectRender.FACE_FILTER_3));
            entityArrayList.add(FaceEffectFilterEntity.create(4, R.drawable.ic_face_filter_4, FaceEffectRender.FACE_FILTER_4));
            onEntitiesLoaded(entityArrayList);
        }
    }

    @Override
    protected FaceEffectEntity createDefaultEntity() {
        // Id 0 with the "none" icon stands apart from the filters numbered 1 to 4.
        return FaceEffectFilterEntity.create(0, R.drawable.ic_face_effect_none, FaceEffectRender.FACE_FILTER_DEFAULT);
    }

    @Override
    protected String getSelectedPosKey() {
        return "filter_effect_selected_pos";
    }
}
