package com.lormetor.video.utils;

import android.content.Context;
import android.os.Build;

public final class DeviceInfoUtils {

    public static int getOsVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
