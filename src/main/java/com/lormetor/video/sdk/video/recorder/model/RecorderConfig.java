/*
 * Shared recording settings with public, mutable defaults for durations, timeout, delay, time
 * limit and preview size. getInstance creates the instance when none exists and otherwise returns
 * the stored one.
 */
package com.lormetor.video.sdk.video.recorder.model;

import java.io.Serializable;

public class RecorderConfig implements Serializable {

    private static RecorderConfig instance;
    public int minDuration = 500;
    public int maxDuration = 7000;
    public int timeout = 7000;
    public int delay = 3000;
    public int timeLimit = 7000;
    public int previewWidth = 480;
    public int previewHeight = 480;

    public static RecorderConfig getInstance() {
        if (instance == null) {
            synchronized (RecorderConfig.class) {
                instance = new RecorderConfig();
            }
        }
        return instance;
    }
}
