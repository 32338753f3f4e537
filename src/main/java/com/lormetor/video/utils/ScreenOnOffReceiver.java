/*
 * Turns screen-on and screen-off broadcasts into ScreenOnOffEvent posts on the default EventBus;
 * register and unregister track state in a flag so repeated calls are ignored.
 */
package com.lormetor.video.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.greenrobot.eventbus.EventBus;

public class ScreenOnOffReceiver extends BroadcastReceiver {
	
	public static class ScreenOnOffEvent {
		public boolean on;
		
		public ScreenOnOffEvent(boolean on) {
			this.on = on;
		}
	}
	
	private boolean registered;
	
	public void register(Context context) {
		if (!registered)  {
			try {
			    IntentFilter filter = new IntentFilter();
			    filter.addAction("android.intent.action.SCREEN_ON");
			    filter.addAction("android.intent.action.SCREEN_OFF");
			    context.registerReceiver(this, filter);
			    // Set only after registerReceiver succeeds, so a failed registration can be
			    // retried and unregister is not attempted.
			    registered = true;
			} catch (Exception e) {}
		}
	}

	public void unregister(Context context) {
		if (registered) {
			try {
				context.unregisterReceiver(this);
				// Stays true if unregistering throws, for example when called with a different
				// Context than the one used to register.
				registered = false;
			} catch (Exception e) {}
		}
	}

	public void onScreenOn() {
		MyLog.debug("onScreenOn");
		EventBus.getDefault().post(new ScreenOnOffEvent(true));
	}

	public void onScreenOff() {
		MyLog.debug("onScreenOff");
		EventBus.getDefault().post(new ScreenOnOffEvent(false));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			if (intent != null) {
				String action = intent.getAction();
				// Any other action is ignored, and exceptions from the handlers or EventBus are
				// swallowed.
				if ("android.intent.action.SCREEN_ON".equals(action)) {
					onScreenOn();
        		} else if("android.intent.action.SCREEN_OFF".equals(action)) {
        			onScreenOff();
				}
			}
		} catch (Exception e) {}
	}

}
