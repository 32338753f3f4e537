/*
 * Holds the id of a saved video, kept whole by the @Keep annotation.
 */
package com.lormetor.video.feature.videorecorder;

import android.support.annotation.Keep;

@Keep
public class SaveVideoResultEntity {

    public String videoId;
}
