/*
 * Rebroadcasts the activity's create, start, stop and destroy callbacks to registered listeners,
 * each called after the base class has handled the same event and in registration order. A
 * listener added after a callback has already run only receives later events.
 */
package com.lormetor.video.utils.crop;

import android.os.Bundle;

import com.lormetor.video.base.BaseActivity;

import java.util.ArrayList;

abstract class MonitoredActivity extends BaseActivity {

	/**
	 * Kept free of duplicates by addLifeCycleListener and walked by each lifecycle override.
	 */
	private final ArrayList<LifeCycleListener> listeners    = new ArrayList<LifeCycleListener>();

	public static interface LifeCycleListener {
		public void onCreate2(MonitoredActivity activity);

		public void onDestroy2(MonitoredActivity activity);

		public void onStart2(MonitoredActivity activity);

		public void onStop2(MonitoredActivity activity);
	}

	/**
	 * No-op implementation so a caller can override only the callbacks it needs.
	 */
	public static class LifeCycleAdapter implements LifeCycleListener {

		@Override
		public void onCreate2(MonitoredActivity activity) {
		}

		@Override
		public void onDestroy2(MonitoredActivity activity) {
		}

		@Override
		public void onStart2(MonitoredActivity activity) {
		}

		@Override
		public void onStop2(MonitoredActivity activity) {
		}

	}

	public void addLifeCycleListener(LifeCycleListener listener) {
		// Duplicates, judged by equals, are ignored so a listener is notified once per event.
		if (listeners.contains(listener))
			return;
		listeners.add(listener);
	}

	public void removeLifeCycleListener(LifeCycleListener listener) {
		listeners.remove(listener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so listeners see an activity the base class has already set
		// up.
		for (LifeCycleListener listener : listeners) {
			listener.onCreate2(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		for (LifeCycleListener listener : listeners) {
			listener.onDestroy2(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		for (LifeCycleListener listener : listeners) {
			listener.onStart2(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		for (LifeCycleListener listener : listeners) {
			listener.onStop2(this);
		}
	}
}
