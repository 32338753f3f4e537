package com.calsario.channel;

public class Constants {

	// switched by ChannelS.setDebugMode, read by the provider and the pay logging
	public static boolean DEBUG = false;

	// indexed by Util.getNetworkType (0 none, 1 wifi, 2 mobile): the event "net" values that may be
	// sent on that network; 9 means any network
	public static final int[][] NET_SEND_FILTERS = new int[][] {
		{9},
		{1, 9},
		{2, 9}
	};
}
