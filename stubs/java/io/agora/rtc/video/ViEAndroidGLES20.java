// Stand-in for the Agora RTC SDK's ViEAndroidGLES20 (served 3.4.0 needs the native
// libagora-rtc-sdk.so): the OpenGL ES 2.0 surface video is drawn on.
package io.agora.rtc.video;

import android.app.ActivityManager;
import android.content.Context;
import android.opengl.GLSurfaceView;

public class ViEAndroidGLES20 extends GLSurfaceView {

    public ViEAndroidGLES20(Context context) {
        super(context);
    }

    /** Whether the device offers OpenGL ES 2.0. */
    public static boolean IsSupported(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }
}
