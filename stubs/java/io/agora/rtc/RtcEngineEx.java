// Stand-in for the Agora RTC SDK's RtcEngineEx (served 3.4.0 needs the native
// libagora-rtc-sdk.so): only its factory.
package io.agora.rtc;

import android.content.Context;

public class RtcEngineEx extends RtcEngine {

    RtcEngineEx(IRtcEngineEventHandler handler) {
        super(handler);
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        return new RtcEngineEx(handler);
    }
}
