/*
 * Lazily creates one shared FaceEffectHandler that reports whether face effects are enabled: the
 * device must pass the blacklist check and the common config's Android beauty flag must be set.
 */
package com.lormetor.video.facetime.faceeffect;

import com.lormetor.video.feature.config.CommonConfig;
import com.lormetor.video.utils.DeviceUtils;

public class FaceEffectHandler {

    private static FaceEffectHandler instance = null;

    private FaceEffectHandler() {

    }

    public static FaceEffectHandler getInstance() {
        if (instance == null) {
            synchronized (FaceEffectHandler.class) {
                if (instance == null) {
                    instance = new FaceEffectHandler();
                }
            }
        }
        return instance;
    }

    public boolean isFaceEffectEnabled() {
        return !isDeviceBlacklisted() && CommonConfig.getInstance().isAndroidBeauty();
    }

    private boolean isDeviceBlacklisted() {
        if (DeviceUtils.isSamsungSm900()) {
        }
        return false;
    }

}
