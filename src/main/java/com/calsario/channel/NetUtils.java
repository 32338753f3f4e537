package com.calsario.channel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class NetUtils {

	// 0 no network, 1 wifi, 2 mobile (the indexes of Constants.NET_SEND_FILTERS)
	static int getNetType(Context context) {
		try {
			NetworkInfo info = Util.getActiveNetworkInfo3(context);
			if (info == null || !info.isConnected()) {
				return 0;
			}
			return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 1;
		} catch (Exception e) {
			return 0;
		}
	}
}
