/*
 * Response body for one discover page with two entry lists; the staggered list's data model reads
 * only normals and ignores escorts.
 */
package com.lormetor.video.feature.discover.gridlist;

import android.support.annotation.Keep;

import com.lormetor.video.feature.discover.DiscoverEntity;

import java.util.ArrayList;

/**
 * 发现页列表数据模型
 */
@Keep
public class DiscoverListModel {
    public ArrayList<DiscoverEntity> escorts;

    public ArrayList<DiscoverEntity> normals;
}
