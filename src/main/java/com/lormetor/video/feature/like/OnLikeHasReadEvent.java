package com.lormetor.video.feature.like;

/**
 * Posted with true each time the like list screen is created.
 */
public class OnLikeHasReadEvent {
    public boolean hasRead;

    public OnLikeHasReadEvent(boolean hasRead) {
        this.hasRead = hasRead;
    }
}
