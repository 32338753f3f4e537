package com.lormetor.video.widget;

/**
 * Video scale types: which part of a cropped video stays in view.
 */
public class TextureVideoView {

    public enum ScaleType {
        CENTER_CROP, TOP, BOTTOM
    }
}
