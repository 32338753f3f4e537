package com.calsario.channel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

// The SDK's store: the key/value table (FileDataTable) and the event queue (EventTable) of
// ChannelProvider's database, reached through the provider.
public class ChannelSQL {

	private static final String EVENT_TABLE = "EventTable";
	private static final String FILE_DATA_TABLE = "FileDataTable";
	// deleteUselessData keeps this many of the newest events
	private static final int KEEP_EVENTS = 10000;

	// opens the provider's database, so it is created or upgraded before the first event
	public static void init(Context context) {
		getEventCount(context);
	}

	public static String getValue(Context context, String key) {
		String value = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri(context, FILE_DATA_TABLE),
					new String[] {"value"}, "key=?", new String[] {key}, "_id DESC");
			if (cursor != null && cursor.moveToFirst()) {
				value = cursor.getString(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return value;
	}

	public static void setValue(Context context, String key, String value) {
		try {
			ContentValues values = new ContentValues();
			values.put("key", key);
			values.put("value", value);
			Uri uri = uri(context, FILE_DATA_TABLE);
			if (context.getContentResolver().update(uri, values, "key=?", new String[] {key}) <= 0) {
				context.getContentResolver().insert(uri, values);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// time: the event's date; intervalMs: its upload period; net: the network it may be sent on
	public static void insertEvent(Context context, long time, String key, String value,
			long intervalMs, int type, int net) {
		try {
			ContentValues values = new ContentValues();
			values.put("date", time);
			values.put("key", key);
			values.put("value", value);
			values.put("time", intervalMs);
			values.put("eventType", type);
			values.put("net", net);
			values.put("eventNet", Util.getNetworkType(context));
			context.getContentResolver().insert(uri(context, EVENT_TABLE), values);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static int getEventCount(Context context) {
		int count = 0;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri(context, EVENT_TABLE),
					new String[] {"count(*)"}, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	// the events due by sendTime whose "net" is one of nets, oldest first
	public static List<Event> queryEvents(Context context, long sendTime, int[] nets) {
		List<Event> events = new ArrayList<Event>();
		StringBuilder where = new StringBuilder("shoudSendTime<=? AND net IN (");
		String[] args = new String[nets.length + 1];
		args[0] = String.valueOf(sendTime);
		for (int i = 0; i < nets.length; i++) {
			where.append(i == 0 ? "?" : ",?");
			args[i + 1] = String.valueOf(nets[i]);
		}
		where.append(")");
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri(context, EVENT_TABLE),
					new String[] {"ID", "eventType", "date", "key", "value", "eventNet"},
					where.toString(), args, "ID");
			while (cursor != null && cursor.moveToNext()) {
				Event event = new Event();
				event.setId(cursor.getLong(0));
				event.setEventType(cursor.getInt(1));
				event.setDate(cursor.getLong(2));
				event.setKey(cursor.getString(3));
				event.setValue(cursor.getString(4));
				event.setNet(cursor.getInt(5));
				events.add(event);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return events;
	}

	public static int deleteEvents(Context context, String where, String[] whereArgs) {
		try {
			return context.getContentResolver().delete(uri(context, EVENT_TABLE), where, whereArgs);
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static void deleteEventsByKey(Context context, String key) {
		deleteEvents(context, "key=?", new String[] {key});
	}

	// drops the oldest events, keeping KEEP_EVENTS
	public static void deleteUselessData(Context context) {
		int excess = getEventCount(context) - KEEP_EVENTS;
		if (excess > 0) {
			deleteEvents(context, "ID IN (SELECT ID FROM " + EVENT_TABLE + " ORDER BY ID LIMIT ?)",
					new String[] {String.valueOf(excess)});
		}
	}

	private static Uri uri(Context context, String table) {
		return Util.buildProviderUri(context, table);
	}
}
