/*
 * Plain data holder for one row of discover entries plus two flags; @Keep stops the build from
 * removing or renaming it.
 */
package com.lormetor.video.feature.discover.gridlist;

import android.support.annotation.Keep;

import com.lormetor.video.feature.discover.DiscoverEntity;

import java.util.ArrayList;

@Keep
public class DiscoverLineEntity {

    public ArrayList<DiscoverEntity> mLineList;

    public boolean isFirstLineOfType = false;

    public boolean isFeatureUserLine;
}
