/*
 * One purchase record read from JSON: a diamond type, its display text, a time in epoch
 * milliseconds and a count.
 */
package com.lormetor.video.feature.usercenter.prepaidhistory;

import android.support.annotation.Keep;

import com.google.gson.annotations.Expose;
import com.lormetor.video.utils.Utils;

@Keep
public class PrepaidHistoryEntity {
    @Expose
    String diamondType;

    @Expose
    String diamondTypeText;

    @Expose
    long time;

    @Expose
    int count;

    /**
     * Uses diamondTypeText unless Utils.isBlank reports it blank, and otherwise falls back to
     * diamondType, which may itself be null.
     */
    public String getTiltle() {
        return !Utils.isBlank(diamondTypeText) ? diamondTypeText : diamondType;
    }
}
