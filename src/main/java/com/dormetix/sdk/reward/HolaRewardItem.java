package com.dormetix.sdk.reward;

/**
 * A reward the server confirmed for a watched video.
 */
public interface HolaRewardItem {

    int getAmount();

    String getType();
}
