// Stand-in for Fabric (not served), the kit host of Crashlytics. Crash reports go to a service
// outside, so starting a kit here does nothing.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {

    public static void with(Context context, Crashlytics kit) {
    }
}
