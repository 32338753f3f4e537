// Stand-in for the Agora RTC SDK's VideoCanvas (served 3.4.0 needs the native
// libagora-rtc-sdk.so): the view a uid's video is shown in.
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public View view;
    public int renderMode;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
