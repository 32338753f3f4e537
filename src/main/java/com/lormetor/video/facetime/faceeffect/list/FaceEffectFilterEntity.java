/*
 * Local filter variant of the face effect entity. It carries a drawable icon, a strength value and
 * a render parameter instead of a downloadable source, and always reports itself as local, so the
 * list control applies it without a download.
 */
package com.lormetor.video.facetime.faceeffect.list;

import com.lormetor.video.facetime.faceeffect.FaceEffectRender;

public class FaceEffectFilterEntity extends FaceEffectEntity {

    private static int nextId = 0;
    public int iconRes;
    public int strength;
    public FaceEffectRender.FaceFilterParam filterParam;

    public static FaceEffectFilterEntity create(int strength, int iconRes, FaceEffectRender.FaceFilterParam filterParam) {
        FaceEffectFilterEntity faceEffectEntity = new FaceEffectFilterEntity();
        // Ids come from a static counter: the first three filters created in the process are
        // filter_0, filter_1 and filter_2.
        faceEffectEntity.id = "filter_" + nextId++;
        faceEffectEntity.name = "";
        faceEffectEntity.cover = "";
        faceEffectEntity.source = "";
        faceEffectEntity.filterParam = filterParam;
        faceEffectEntity.iconRes = iconRes;
        faceEffectEntity.strength = strength;
        return faceEffectEntity;
    }

    private FaceEffectFilterEntity() {
    }


    @Override
    public boolean isLocalEnity() {
        return true;
    }
}
