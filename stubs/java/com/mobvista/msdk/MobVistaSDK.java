// Stand-in for the MobVista ad SDK's MobVistaSDK (not served). The ad service is outside and no
// ad ever fills (see out.MVRewardVideoHandler).
package com.mobvista.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {

    /** The app's id and key, as init takes them. */
    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    /** The ad service is outside: there is nothing to sign in to. */
    public void init(Map<String, String> configuration, Context context) {
    }
}
