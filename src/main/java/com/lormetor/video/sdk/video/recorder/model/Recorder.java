/*
 * Serializable record of one recording segment, where stop stamps endTime now and sets duration to
 * endTime minus startTime in milliseconds.
 */
package com.lormetor.video.sdk.video.recorder.model;

import java.io.Serializable;

public class Recorder implements Serializable {
    public long startTime;
    public long endTime;
    public long duration;
    public boolean finished;
    public String path;
    public boolean markedForDelete;

    public void stop() {
        endTime = System.currentTimeMillis();
        duration = endTime - startTime;
    }
}
