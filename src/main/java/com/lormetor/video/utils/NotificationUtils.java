/*
 * Posts and cancels notifications through the system NotificationManager, silently doing nothing
 * when the notification or the manager is null.
 */
package com.lormetor.video.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Notification 相关的工具类
 */
public class NotificationUtils {

	public static void notify(Context ctx, int id, Notification n) {
		if (n != null) {
			NotificationManager nm = getNotificationManager(ctx);
			if (nm != null) {
				nm.notify(id, n);
			}
		}
	}

	public static void cancel(Context ctx, int id) {
		NotificationManager nm = getNotificationManager(ctx);
		if (nm != null) {
			nm.cancel(id);
		}
	}

	private static NotificationManager getNotificationManager(Context ctx) {
		// Resolved through Utils.getAppSystemService from the notification service name; a null
		// result turns notify and cancel into no-ops.
		return Utils.getAppSystemService(Context.NOTIFICATION_SERVICE);
	}
}
