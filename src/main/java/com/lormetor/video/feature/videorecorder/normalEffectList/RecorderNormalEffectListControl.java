/*
 * Builds the recorder's filter-effect list for the inherited face-effect list control. It supplies
 * a "none" default entry with id 0, the preference key name for the selected position, and four
 * filter entries with ids 1–4, which are handed to onEntitiesLoaded in that order. Loading is
 * skipped once entities already holds items, so repeated calls never rebuild the list.
 */
package com.lormetor.video.feature.videorecorder.normalEffectList;

import android.app.Activity;

import com.lormetor.video.R;
import com.lormetor.video.facetime.faceeffect.FaceEffectRender;
import com.lormetor.video.facetime.faceeffect.list.FaceEffectEntity;
import com.lormetor.video.facetime.faceeffect.list.FaceEffectFilterEntity;
import com.lormetor.video.feature.videorecorder.faceeffectlist.RecorderFaceEffectListControl;
import com.lormetor.video.feature.videorecorder.faceeffectlist.RecorderFaceEffectListPanel;

import java.util.ArrayList;

public class RecorderNormalEffectListControl extends RecorderFaceEffectListControl {

    public RecorderNormalEffectListControl(Activity activity, RecorderFaceEffectListPanel panel) {
        super(activity, panel);
    }

    @Override
    protected FaceEffectEntity createDefaultEntity() {
        // The default uses id 0, which none of the four filter entries below reuses.
        return FaceEffectFilterEntity.create(0, R.drawable.ic_face_effect_none, FaceEffectRender.FACE_FILTER_DEFAULT);
    }

    @Override
    protected String getSelectedPosKey() {
        return "recorder_filter_effect_selected_pos";
    }

    @Override
    protected void loadEntities() {
        // Returns early only when entities is non-null and non-empty; a null or empty list makes
        // the four entries get built and loaded.
        if (entities != null && entities.size() > 0) {
            return;
        }

        FaceEffectFilterEntity face1 = FaceEffectFilterEntity.create(1, R.drawable.ic_face_filter_1, FaceEffectRender.FACE_FILTER_1);
        FaceEffectFilterEntity face2 = FaceEffectFilterEntity.create(2, R.drawable.ic_face_filter_2, FaceEffectRender.FACE_FILTER_2);
        FaceEffectFilterEntity face3 = FaceEffectFilterEntity.create(3, R.drawable.ic_face_filter_3, FaceEffectRender.FACE_FILTER_3);
        FaceEffectFilterEntity face4 = FaceEffectFilterEntity.create(4, R.drawable.ic_face_filter_4, FaceEffectRender.FACE_FILTER_4);

        // Insertion order here is the order passed to onEntitiesLoaded, filters 1 to 4.
        ArrayList<FaceEffectEntity> temp = new ArrayList<>();
        temp.add(face1);
        temp.add(face2);
        temp.add(face3);
        temp.add(face4);

        onEntitiesLoaded(temp);
    }
}
