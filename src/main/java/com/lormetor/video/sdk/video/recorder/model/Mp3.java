/*
 * Serializable holder for an audio file's path and duration, whose toString renders both fields as
 * JSON with Gson.
 */
package com.lormetor.video.sdk.video.recorder.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class Mp3 implements Serializable {
    public String path;
    public int duration;

    public int getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
