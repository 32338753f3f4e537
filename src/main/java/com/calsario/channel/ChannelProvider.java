/*
 * Runs a content provider that stores analytics events in a local SQLite database and uploads them
 * in batches from a background looper thread. Work is driven by integer message codes: onCreate
 * schedules startup, the tasks reschedule themselves for periodic uploads, daily config and
 * advertising-id refreshes, and retries of the user-id, referrer and account-login requests. A
 * connectivity receiver on the main thread shares the waitingNetwork and configRequestPending
 * flags with the handler thread and queues catch-up work when the network returns. Other
 * components drive the provider through insert, whose "call" value acts as a command, and through
 * call, which maps command names to queued messages.
 */
package com.calsario.channel;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.norbelor.sdk.HolaAnalysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChannelProvider extends ContentProvider {

    /**
     * Static, so registrations made in onCreate are shared by every instance. If the authority
     * lookup returns empty, nothing is registered, every URI fails to match, and query, insert,
     * update and delete return null or 0.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Index 0 is the event table and index 1 the file data table; the same numbers are the
     * UriMatcher codes, so a getTableIndex result indexes this array directly.
     */
    private static final String[] tableNames = new String[] {
        "EventTable",
        "FileDataTable"
    };
    /**
     * Changed only through the call_send_broadcast_enable and call_send_broadcast_disable
     * commands; while false, broadcastSdkData does nothing.
     */
    private boolean broadcastEnabled = false;

    @Override
    public boolean onCreate() {
        if (Constants.DEBUG) {
            LogUtil.debug("Channel_Provider", "Provider onCreate.....");
        }
        String authority = Util.getProviderAuthority(getContext());
        if (!TextUtils.isEmpty(authority)) {
            uriMatcher.addURI(authority, tableNames[0], 0);
            uriMatcher.addURI(authority, tableNames[1], 1);
        }
        dbHelper = new DBHelper(getContext());
        // The handler and the receiver must exist before message 100 fires, because startTasks
        // runs on the handler thread and registers connectivityReceiver.
        initHandlerThread();
        createReceiver();
        // startTasks runs 50 ms later on the channelSDK thread rather than inside onCreate.
        sendDelayedMessage(100, 50);
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        if (Constants.DEBUG) {
            LogUtil.debug("Channel_Provider", "attachInfo.....");
        }
        super.attachInfo(context, info);
    }
    /**
     * Waits in ms for the message 500 retries: 10 s, 30 s, 30 s, 2 min, 5 min, 20 min, 1 h, 6 h,
     * 24 h. retryCount is incremented before indexing, so the first retry waits entry 1 (30 s) and
     * the eighth waits entry 8 (24 h). After the ninth failed send retryCount reaches 9 and
     * nothing more is queued.
     */
    private static final Long[] retryIntervals = new Long[] {
            1L * 10 * 1000 , 3L * 10* 1000,3L * 10 * 1000, 12L * 10 * 1000,
            30L *  10 * 1000 , 120L * 10 * 1000,
            360L * 10 * 1000, 2160L * 10 * 1000, 8640L * 10 * 1000
    };

    /**
     * Counts failed referrer sends in this process only; it is not persisted, so a restarted
     * process starts again at 0.
     */
    private int retryCount = 0;
    private DBHelper dbHelper;
    private Handler handler = null;
    /**
     * Keeps sendInstallIfNeeded from queuing message 500 more than once per process; the persisted
     * is_send_install flag blocks it across restarts once a send has succeeded.
     */
    private boolean installRequested = false;
    /**
     * Set when a config fetch is due but could not run: no network, or more than a day since the
     * last request. The connectivity receiver clears it and queues message 300 once the network is
     * available. It is read and written from both the main-thread receiver and the handler thread.
     */
    private boolean configRequestPending;
    private BroadcastReceiver connectivityReceiver = null;

    /**
     * Calls ChannelSQL.deleteUselessData only once the event count reaches 12000; below that it
     * just reads the count.
     */
    private void deleteExcessData(Context context) {
        int size = ChannelSQL.getEventCount(context);
        if (Constants.DEBUG) {
            LogUtil.verbose("Channel_Provider", "delMoreUselessData " + size);
        }
        if (size >= 12000) {
            ChannelSQL.deleteUselessData(context);
        }
    }

    /**
     * Runs once, via message 100. It registers the connectivity receiver, initialises ChannelSQL
     * and fetches the advertising id at once. It queues the referrer send only for a promotion
     * package or when a referrer value is stored, then trims old events and starts the upload loop
     * with a first send after 5 s.
     */
    private void startTasks() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            getContext().registerReceiver(connectivityReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ChannelSQL.init(getContext());
        sendDelayedMessage(600, 0);
        if(ChannelS.getInstance().isPromotionPackage(getContext()) || !TextUtils.isEmpty(ChannelSQL.getValue(getContext(), "receive_reffer"))) {
            sendInstallIfNeeded();
        }
        deleteExcessData(getContext());
        sendDelayedMessage(200, 5000);
    }

    /**
     * Removing queued messages of the same code first keeps at most one pending message per code,
     * so a new request replaces the earlier schedule instead of stacking. Example: two
     * call_send_immediately calls 50 ms apart give one send, 150 ms after the first. Nothing is
     * queued before initHandlerThread has set the handler.
     */
    private void sendDelayedMessage(int msg, long delay) {
        if (handler != null) {
            if (Constants.DEBUG) {
                LogUtil.info("Channel_Provider",
                        "sendEmptyMessageDelayed:" + msg+","+delay);
            }
            handler.removeMessages(msg);
            handler.sendEmptyMessageDelayed(msg, delay);
        }
    }

    /**
     * True after sendData found no network; the connectivity receiver then queues a catch-up send
     * (message 900). sendData resets it at the start of each attempt.
     */
    private boolean waitingNetwork;

    /**
     * Only builds the receiver; startTasks registers it. onReceive runs on the main thread and
     * reaches the channelSDK thread only by queuing messages.
     */
    private void createReceiver() {
        try {
            connectivityReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (Constants.DEBUG) {
                        LogUtil.info("Channel_Provider",
                                "ChannelProvider mReceiver: " + intent.getAction());
                    }
                    if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                        try {
                            // Only when no fetch is already pending does it check whether the last
                            // config request is more than a day old. Example: a request 25 h ago
                            // gives timeLeft = 24 h − 25 h = −1 h, so the fetch is marked due; one
                            // 3 h ago leaves 21 h and changes nothing. A stored time that yields 0
                            // or less is skipped.
                            if (!configRequestPending) {
                                long currentTimes = System.currentTimeMillis();
                                String scheduledTimes = ChannelSQL.getValue(
                                        context, "configResquestTime");
                                long requestTime = Util.parseLongOrZero(scheduledTimes);
                                if (requestTime > 0) {
                                    long delayMillis = 1L * 24 * 60 * 60 * 1000;
                                    // Math.max turns a request time later than now, as after the
                                    // clock is set back, into 0 elapsed, so the full day still has
                                    // to pass.
                                    long timeLeft = delayMillis - Math.max(
                                            currentTimes - requestTime, 0);
                                    if (timeLeft < 0) {
                                        configRequestPending = true;
                                    }
                                }
                            }
                            if (Util.isNetworkAvailable(context)) {
                                // The catch-up send waits 2 s instead of 100 ms when a config
                                // fetch is also due, so the config request queued below at 100 ms
                                // runs first. The delay is chosen before configRequestPending is
                                // cleared, so these two steps must stay in this order.
                                if (waitingNetwork) {
                                    sendDelayedMessage(900,
                                            configRequestPending ? 2000 : 100);
                                }
                                if (configRequestPending) {
                                    configRequestPending = false;
                                    sendDelayedMessage(300, 100);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
        } catch (Throwable e) {
            LogUtil.logThrowable("system.err", e);
            e.printStackTrace();
        }
    }

    /**
     * Starts a dedicated looper thread on which the message tasks run one at a time, by code: 100
     * startup, 200 periodic upload, 300 config fetch, 400 user id, 500 referrer, 600 advertising
     * id, 700 account login, 900 one-off upload.
     */
    private void initHandlerThread() {
        HandlerThread thread = new HandlerThread("channelSDK");
        thread.start();
        handler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        if (Constants.DEBUG) {
                            LogUtil.debug("Channel_Provider", "ChannelProvider handle msg what:"
                                    + msg.what);
                        }
                        Context context = getContext();
                        switch (msg.what) {
                            case 100:
                                startTasks();
                                break;
                            case 200:
                                // Upload loop: sends due events, then reschedules itself every 60
                                // s whatever the result.
                                sendPendingEvents(context);
                                if (Constants.DEBUG) {
                                    LogUtil.debug("Channel_Provider",
                                            "ChannelProvider after size left size:"
                                                    + ChannelSQL.getEventCount(context));
                                }
                                sendDelayedMessage(200, 60000);
                                break;
                            case 300:
                                boolean netOk = Util.isNetworkAvailable(context);
                                if (Constants.DEBUG) {
                                    LogUtil.debug("Channel_Provider",
                                        "ChannelProvider GET_CONFIG isnetok:" + netOk);
                                }
                                // With network, the next fetch is scheduled 24 h later even if
                                // saveConfig rejected the reply. Without network the task does not
                                // reschedule; it only marks the fetch pending for the connectivity
                                // receiver.
                                if (netOk) {
                                    String config = HttpSender.requestConfig(context,
                                            ChannelS.getInstance().getProductId(context),
                                            ChannelS.getInstance().getChannelId(context));
                                    saveConfig(context, config);
                                    sendDelayedMessage(
                                            300,
                                            24L * 60 * 60 * 1000);
                                    deleteExcessData(getContext());
                                } else {
                                    configRequestPending = true;
                                }
                                break;
                            case 400:
                                LogUtil.info("Channel_Provider","getUserId called in: " + System.currentTimeMillis());
                                requestUserId(context);
                                break;
                            case 500:
                                LogUtil.info("Channel_Provider","haloAppsFlyer called in: " + System.currentTimeMillis());
                                // A failed send reschedules itself from retryIntervals. A success
                                // has already stored is_send_install, and no further retry is
                                // queued.
                                boolean isSent = sendReferrer(context);
                                if (!isSent) {
                                    retryCount++;
                                    if (retryCount < retryIntervals.length) {
                                        sendDelayedMessage(500,
                                                retryIntervals[retryCount]);
                                    }
                                }
                                break;
                            case 600:
                                LogUtil.info("Channel_Provider","getAdInfo called in: " + System.currentTimeMillis());
                                fetchAdInfo(context);
                                // refresh the advertising id every 24 hours
                                sendDelayedMessage(600,24L * 60 * 60 * 1000);
                                break;
                            // Replays the credentials stored under the sql_key_account_* keys.
                            // Type "2" is reported with its own label and any other type as
                            // "guest".
                            case 700:
                                String type = ChannelSQL.getValue(context, "sql_key_account_type");
                                String account = ChannelSQL.getValue(context, "sql_key_account_account");
                                String mobile = ChannelSQL.getValue(context, "sql_key_account_mobile");
                                String openId = ChannelSQL.getValue(context, "sql_key_account_open_id");
                                String openToken = ChannelSQL.getValue(context, "sql_key_account_open_token");
                                String userid = ChannelSQL.getValue(context, "sql_key_account_player_id");
                                String gameKey = ChannelSQL.getValue(context, "sql_key_account_game_key");
                                if (sendAccountLogin(context, type, account, mobile, openId, openToken,userid)) {
                                    reportAccountEvent(context, gameKey, type.equals("2") ? "facebook" : "guest",
                                            userid, true);
                                } else {
                                    sendDelayedMessage(700, 60 * 1000);
                                    reportAccountEvent(context, gameKey, type.equals("2") ? "facebook" : "guest",
                                            userid, false);
                                }
                                break;
                            case 900:
                                // A one-off upload that does not reschedule, queued by
                                // call_send_immediately or by the connectivity receiver.
                                sendPendingEvents(context);
                                break;
                        }
                    } catch (Exception e) {
                        // Exceptions are swallowed so the looper keeps running; a failed task is
                        // not rescheduled unless it queued itself before throwing.
                        e.printStackTrace();
                    }
                }
            };
    }

    /**
     * Reports event GIB with M set to the login label and S set to "1" or "0"; gameKey and userid
     * do not reach the event.
     */
    private void reportAccountEvent(Context context, String gameKey, String type, String userid, boolean success) {
        HashMap<String, String> keyValues = new HashMap<>(2);
        keyValues.put("M", type);
        keyValues.put("S", success?"1":"0");
        HolaAnalysis.reportEventWithParams(context, "GIB", keyValues);
    }

    /**
     * Only the exact reply "ok" counts as success, and it persists is_send_install = 1 for
     * sendInstallIfNeeded to check. Any other reply or an exception returns false and leaves the
     * flag unset.
     */
    private boolean sendReferrer(Context context) {
        boolean isSent = false;
        try {
            String result = HttpSender.sendReferrer(context);
            if (Constants.DEBUG) {
                LogUtil.debug("Channel_Provider", "sendReffer result: " + result);
            }
            if ("ok".equals(result)) {
                ChannelSQL.setValue(context, "is_send_install", "1");
                isSent = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSent;
    }

    /**
     * Builds a type-4 event keyed _UR whose value is passed through Php2EncryptOperate.encrypt,
     * and hands it to sendData. That method uploads it with any due stored events but does not
     * write it to the table, so it is held only for this call.
     */
    private void recordUserResult(Context context, String message) {
        Event event = new Event();
        event.setEventType(4);
        event.setDate(System.currentTimeMillis());
        event.setKey("_UR");
        event.setValue(Php2EncryptOperate.encrypt(message));
        event.setNet(Util.getNetworkType(context));
        sendData(context, event);
    }

    @SuppressLint("NewApi")
    private void requestUserId(Context context) {
        try {
            String result = HttpSender.requestUserId(context);
            if (!TextUtils.isEmpty(result)) {
                JSONObject jsobj = new JSONObject(result);
                if (jsobj.getBoolean("success")) {
                    String userId = jsobj.getString("userId");
                    context.sendBroadcast(new Intent("com.norbelor.analysis.action.DEVICE_ID_CHANGE")
                        .setPackage(context.getPackageName()).putExtra("com.norbelor.analysis.extra.DEVICE_ID", userId));
                    ChannelS.getInstance().setUserId(context, userId);
                    ChannelSQL.setValue(context, "is_new_user", jsobj.getInt("statusCode") == 200 ? "1" : "0");
                    recordUserResult(context, "success");
                } else {
                    sendDelayedMessage(400, 3600000L);
                    ChannelS.getInstance().trackEventWithExtra(context, "_UR", "fail");
                }
            } else {
                sendDelayedMessage(400, 3600000L);
                ChannelS.getInstance().trackEventWithExtra(context, "_UR", "error");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads one batch and deletes exactly its rows once the server answers with content "ok".
     * The delete clause lists the events' ids; e.g. ids 5, 9 and 12 give "ID IN ( 5,9,12 )". An
     * empty or unparsable reply deletes nothing, so the rows stay for a later attempt.
     */
    private boolean sendEventBatch(Context context, long curr, boolean checkin, List<Event> list) {
        boolean isSuccess = false;
        int size = list == null ? 0 : list.size();
        if (size > 0) {
            if (Constants.DEBUG) {
                LogUtil.debug("Channel_Provider", "sendData size:" + size);
            }
            String dataString = buildEventPayload(list);

            StringBuilder deleteWhereSb = new StringBuilder();
            deleteWhereSb.append("ID").append(" IN ( ");
            for (int i = 0; i < size; i++) {
                Event event = list.get(i);
                if (i != 0) {
                    deleteWhereSb.append(",");
                }
                deleteWhereSb.append(String.valueOf(event.getId()));
            }
            deleteWhereSb.append(" )");
            String where = deleteWhereSb.toString();
            if (Constants.DEBUG) {
                LogUtil.verbose("Channel_Provider", "sendData where:" + where);
            }
            long dateTime = 0;

            String result = HttpSender.sendData(context, dataString);

            if (TextUtils.isEmpty(result)) {
                return isSuccess;
            }
            try {
                JSONObject jsobj = new JSONObject(result);
                String msg = jsobj.getString("content");
                if (Constants.DEBUG) {
                    LogUtil.verbose("Channel_Provider", "sendData result:" + msg);
                }
                // isSuccess is set before date is read, so a reply with content "ok" but no date
                // still deletes the rows. dateTime then stays 0 and the stored offset is left as
                // it was.
                if ("ok".equals(msg)) {
                    isSuccess = true;
                    dateTime = jsobj.getLong("date");
                    isSuccess = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (isSuccess) {
                    int result2 = ChannelSQL.deleteEvents(context, where, null);
                    if (Constants.DEBUG) {
                        LogUtil.verbose("Channel_Provider", "sendData deleteSend num :" + result2);
                    }
                    long timeNow = System.currentTimeMillis();
                    // checkin_time is updated only for the batch that carried the check-in event,
                    // which restarts the 6-hour interval.
                    if (checkin) {
                        ChannelSQL.setValue(context, "checkin_time", String.valueOf(timeNow));
                    }
                    if (dateTime != 0) {
                        // Stores the server clock minus the local clock; e.g. a server date of
                        // 1,000,500 and a local time of 1,000,000 store 500.
                        long host = dateTime - timeNow;
                        ChannelSQL.setValue(context, "sql_offset_time", String.valueOf(host));
                    }
                }
            }
        } else {
            return isSuccess;
        }
        return isSuccess;
    }

    @SuppressLint("NewApi")
    private void broadcastSdkData(String savedData) {
        if (broadcastEnabled) {
            Intent intent = new Intent("com.calsario.channel.SDK_BROADCAST");
            intent.putExtra("KEY", savedData);
            intent.setPackage(getContext().getPackageName());
            getContext().sendBroadcast(intent);
        }
    }

    /**
     * Collects what is due and sends it in batches. An optional check-in event comes first, then
     * the given event, then stored events that are due under the server-adjusted clock, filtered
     * for the current network type. Returns true if at least one batch was accepted, and stops at
     * the first rejected batch.
     */
    private boolean sendData(Context context, Event pendingEvent) {
        boolean isSuccess = false;
        try {
            waitingNetwork = false;
            if (!Util.isNetworkAvailable(context)) {
                // the connectivity receiver triggers a resend once the network is back
                waitingNetwork = true;
                if (Constants.DEBUG) {
                    LogUtil.verbose("Channel_Provider", "sendData fail, wait network to be conneted .... ");
                }
                return isSuccess;
            }
            if (Constants.DEBUG) {
                LogUtil.verbose("Channel_Provider", "sendData .... ");
            }

            List<Event> pendingEvents = new ArrayList<Event>();

            long serverOffset = Util.getOffsetTime(context);
            // Adding the server offset makes due times and the check-in interval follow the
            // server's clock.
            long curr = System.currentTimeMillis() +  serverOffset;
            List<Event> sqlCached = ChannelSQL.queryEvents(context, curr, Constants.NET_SEND_FILTERS[Util.getNetworkType(context)]);
            if (sqlCached == null) {
                sqlCached = new LinkedList<Event>();
            }

            boolean checkin = false;
            String timeCheckin = ChannelSQL.getValue(context,"checkin_time");
            long checkintime = Util.parseLongOrZero(timeCheckin);
            // 21600000 ms is 6 h. A stored check-in time read as 0 makes the check-in due at once,
            // provided a check-in key exists.
            if (curr - checkintime > 21600000) {//checkin
                String client_id = ChannelS.getInstance().getCheckinKey(context);
                if (!TextUtils.isEmpty(client_id)) {
                    checkin = true;
                    long timeNow = System.currentTimeMillis() + serverOffset;
                    Event event = new Event();
                    event.setEventType(4);
                    event.setDate(timeNow);
                    event.setKey(client_id);
                    event.setValue(Php2EncryptOperate.encrypt(String.valueOf(curr)));
                    event.setNet(Util.getNetworkType(context));
                    pendingEvents.add(event);
                    broadcastSdkData(client_id);
                }
            }

            if (pendingEvent != null) {
                pendingEvents.add(pendingEvent);
            }
            if (sqlCached != null && sqlCached.size() > 0) {
                int size = 0;
                int numtmp = 0;
                // Events are added while the running byte total stays under 131072 (128 KiB) and
                // the batch holds fewer than 512 events. The event that crosses a limit triggers
                // an upload and starts the next batch. Example: three 50,000-byte events total
                // 50,000 and 100,000, then 150,000; the first two go out and the third opens a
                // batch at 50,000.
                for (Event event : sqlCached) {
                    numtmp++;
                    size = size + event.getSize();
                    if (Constants.DEBUG) {
                        LogUtil.debug("Channel_Provider", "sendData list key:" + event.getKey()
                            + " , " + event.getValue());
                    }
                    if (size < 131072
                            && pendingEvents.size() < 512) {
                        pendingEvents.add(event);
                    } else {
                        if (Constants.DEBUG) {
                            LogUtil.verbose("Channel_Provider", "sendData num: "
                                + pendingEvents.size() + ", left num:"
                                + (sqlCached.size() - numtmp) + ", size:" + size);
                        }
                        if (sendEventBatch(context, curr, checkin, pendingEvents)) {
                            // Clearing checkin after the first accepted batch keeps later batches
                            // from resetting checkin_time.
                            checkin = false;
                            isSuccess = true;
                            pendingEvents.clear();
                            pendingEvents.add(event);
                            size = event.getSize();
                        } else {
                            // A rejected upload ends the run; the unsent stored rows stay in the
                            // table for the next attempt.
                            return isSuccess;
                        }
                    }
                }
            }

            // Sends the last partial batch, which may hold only the check-in or passed event when
            // nothing stored is due.
            if (pendingEvents != null && pendingEvents.size() > 0) {
                if (sendEventBatch(context, curr, checkin, pendingEvents)) {
                    isSuccess = true;
                    pendingEvents.clear();
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    private boolean sendPendingEvents(Context context) {
        return sendData(context, null);
    }

    /**
     * Per-key flags from the last saved config, kept only in memory. It stays null until
     * saveConfig succeeds in this process, so until then call_get_config_cache queues a fetch
     * instead of answering.
     */
    private HashMap<String, String> keyConfigs;

    /**
     * Rejects an empty reply and the literal "null". The request time is stored before parsing, so
     * even a reply that fails to parse restarts the one-day wait checked by the connectivity
     * receiver. It then stores config_ver and keys, caches the key map, and deletes stored events
     * for each key whose flag Util.parseOpenFlag reads as false.
     */
    private boolean saveConfig(Context context, String result) {
        if (Constants.DEBUG) {
            LogUtil.info("Channel_Provider", "config:" + result);
        }
        if (!TextUtils.isEmpty(result) && !"null".equals(result)) {
            try {
                ChannelSQL.setValue(context, "configResquestTime", String.valueOf(System
                    .currentTimeMillis()));
                JSONObject jsonObject = new JSONObject(result);
                String config_ver = jsonObject.optString("config_ver");
                String keys = jsonObject.optString("keys");

                if (Constants.DEBUG) {
                    LogUtil.info("Channel_Provider", "ver:" + config_ver);
                    LogUtil.info("Channel_Provider", "keys:" + keys);
                }

                ChannelSQL.setValue(context, "sql_config_ver", config_ver);
                ChannelSQL.setValue(context, "sql_keys", keys);
                keyConfigs = Util.jsonToMap(keys);
                Iterator<Map.Entry<String, String>> iterator = keyConfigs.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> keyValue = iterator.next();
                    if (!Util.parseOpenFlag(keyValue.getValue())) {
                        ChannelSQL.deleteEventsByKey(context, keyValue.getKey());//delete event data
                    }
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Concatenates one Util.joinRecord string per event in list order, adding no separator here.
     * The ext_key value is read once and attached to every record.
     */
    private String buildEventPayload(List<Event> events) {
        StringBuilder sb = new StringBuilder();

        String ext = ChannelSQL.getValue(getContext(), "ext_key");
        for (Event data : events) {
            sb.append(Util.joinRecord(data.getNet(), data.getEventType(), data.getDate(), data.getKey(), data.getValue(), ext));
        }
        return sb.toString();
    }

    /**
     * Queries the mapped table with the caller's arguments. It returns null for an unmatched URI,
     * a missing database or a query error; the caller owns the returned cursor and must close it.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        Cursor cursor = null;
        int match = getTableIndex(uri);
        if (match >= 0 && match <= tableNames.length) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            if (db != null) {
                try {
                    cursor = db.query(tableNames[match], projection, selection,
                            selectionArgs, null, null, sortOrder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
    /**
     * Server-adjusted time of the first EventTable insert in this process; send times are aligned
     * to multiples of each event's period counted from it.
     */
    private long sendBaseTime;
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result = null;
        int match = getTableIndex(uri);
        if (match >= 0 && match <= tableNames.length) {
            if (values.containsKey("call")) {
                handleCallMethod(values.getAsString("call"), null);
            } else {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                if (db != null) {
                    try {
                        if (match == 0) {
                            if(sendBaseTime == 0) {
                                sendBaseTime = Util.getOffsetTime(getContext()) + System.currentTimeMillis();
                            }
                            // EventTable inserts must carry "time". Without it the null Long
                            // unboxing throws inside the try and no row is inserted.
                            long period = values.getAsLong("time");
                            long shoudSendTime = 0;
                            long difx = 0;
                            // Rounds up to the next period boundary after now. Example: with a
                            // period of 60,000 ms and 130,000 ms since sendBaseTime, 130,000 /
                            // 60,000 + 1 = 3, so shoudSendTime = sendBaseTime + 180,000. A period
                            // of 0 or less leaves shoudSendTime at 0.
                            if(period > 0) {
                                difx = Math.max(System.currentTimeMillis() - sendBaseTime,0);
                                difx = difx / period + 1;
                                difx  = period * difx;
                                shoudSendTime = sendBaseTime + difx;
                            }
                            LogUtil.info("Channel_Provider", "SHOULD_SEND_TIME period " + period + ",difx " + difx);
                            values.put("shoudSendTime",shoudSendTime);
                        }

                        long insert = db.insert(tableNames[match], "_id", values);
                        // The new row id is appended to the URI; a non-positive id leaves the
                        // result null.
                        if (insert > 0) {
                            result = uri.buildUpon().appendPath(String.valueOf(insert)).build();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int result = 0;
        int match = getTableIndex(uri);
        if (match >= 0 && match <= tableNames.length) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                try {
                    result = db.delete(tableNames[match], selection, selectionArgs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // Same routing as delete: an unmatched URI or an error returns 0 rows.
        int result = 0;
        int match = getTableIndex(uri);
        if (match >= 0 && match <= tableNames.length) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            if (db != null) {
                try {
                    result = db.update(tableNames[match], values, selection, selectionArgs);
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Returns the UriMatcher code, 0 for EventTable and 1 for FileDataTable, or -1 when the URI is
     * unregistered or matching throws.
     */
    private int getTableIndex(Uri uri) {
        try {
            int match = uriMatcher.match(uri);
            if (match >= 0 && match < tableNames.length * 2) {
                return match;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return -1;
    }

    @Override
    @SuppressLint("NewApi")
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle bundle = null;
        bundle = handleCallMethod(method, arg);
        Bundle superBundle = super.call(method, arg, extras);
        return bundle != null ? bundle : superBundle;
    }

    /**
     * Maps command names to handler messages queued 100 ms out; unknown names do nothing. Only
     * call_get_config_cache returns a Bundle, and only when the map is loaded; its value is null
     * for a key the map lacks.
     */
    private Bundle handleCallMethod(String callMethod, String arg) {
        if (Constants.DEBUG) {
            LogUtil.info("Channel_Provider", "ChannelProvider callMethod:" + callMethod);
        }
        if ("call_get_key_config".equals(callMethod)) {
            // No fetch is queued while one is already marked pending, since the connectivity
            // receiver will start it.
            if (!configRequestPending) {
                sendDelayedMessage(300, 100);
            }
        } else if("call_user_id".equals(callMethod)) {
            sendDelayedMessage(400, 100);
        } else if("call_appsflyer".equals(callMethod)) {
            sendInstallIfNeeded();
        } else if("call_account_login".equals(callMethod)) {
            handler.removeMessages(700);
            sendDelayedMessage(700, 100);
        } else if ("call_send_immediately".equals(callMethod)) {
            sendDelayedMessage(900, 100);
        } else if ("call_get_config_cache".equals(callMethod)) {
            if (keyConfigs != null) {
                String value = keyConfigs.get(arg);
                Bundle bundle = new Bundle();
                bundle.putString("value", value);
                return bundle;
            }
            if (!configRequestPending) {
                sendDelayedMessage(300, 100);
            }
        } else if ("call_send_broadcast_enable".equals(callMethod)) {
            broadcastEnabled = true;
        } else if ("call_send_broadcast_disable".equals(callMethod)) {
            broadcastEnabled = false;
        }
        return null;
    }

    /**
     * Returns HttpSender's result unchanged; message 700 retries when it is false.
     */
    private boolean sendAccountLogin(Context context, String type, String account,
            String mobile, String openId, String openToken,String userid) {
        return HttpSender.sendAccountLogin(
                context, type, account, mobile, openId, openToken,userid);
    }

    /**
     * Queues the referrer send (message 500) 10 s out, unless it was already queued in this
     * process or an earlier send succeeded. Called from startTasks and from a call command.
     */
    void sendInstallIfNeeded() {
        boolean isSend = Util.parseIntOrZero(ChannelSQL.getValue(getContext(), "is_send_install")) == 1;
        if (!installRequested && !isSend) {
            if (Constants.DEBUG) {
                LogUtil.debug("Channel_Provider", "sendInstall.........");
            }
            installRequested = true;
            sendDelayedMessage(500, 10 * 1000);
        }
    }

    @SuppressLint("NewApi")
    public void fetchAdInfo(final Context context) {
        // fetch the advertising id in background
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    String advertisingId = adInfo.getId();
                    int optOutEnabled = adInfo.isLimitAdTrackingEnabled() ? 1 : 0;
                    LogUtil.info("Channel_Provider", "getAdInfo return in: " + System.currentTimeMillis());
                    if (Constants.DEBUG) {
                        LogUtil.debug("Channel_Provider", "getAdInfo advertisingId:" + advertisingId);
                        LogUtil.debug("Channel_Provider", "getAdInfo optOutEnabled:" + optOutEnabled);
                    }

                    ChannelS.getInstance().setAdvertisingId(context, advertisingId);
                    ChannelS.getInstance().setOptOutState(context, optOutEnabled);
                } catch (Exception e) {
                    LogUtil.error("Channel_Provider", "getAdInfo err:" + e);
                    ChannelS.getInstance().setOptOutState(context, -1);
                }
                return null;
            }
        }.execute();
    }

    /**
     * Opens channelTable.db at schema version 3. A new file gets the full tables from onCreate;
     * older files are brought forward in onUpgrade.
     */
    private class DBHelper extends SQLiteOpenHelper {

        public DBHelper(Context context) {
            super(context, "channelTable.db", null, 3);
            if (Constants.DEBUG) {
                LogUtil.info("Channel_Provider", "ChannelProvider DBHelper new......");
            }
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            if (Constants.DEBUG) {
                LogUtil.info("Channel_Provider", "ChannelProvider DBHelper onCreate......");
            }
            createTables(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            if (Constants.DEBUG) {
                LogUtil.info("Channel_Provider", "ChannelProvider DBHelper onUpgrade......");
            }
            // Each step checks oldVersion on its own, so a version 1 database receives both the
            // eventNet and the shoudSendTime column in one upgrade.
            if (oldVersion < 2) {
                db.execSQL("ALTER TABLE " + tableNames[0] + " ADD COLUMN " + "eventNet" + " INT DEFAULT(0) " );
            }
            if (oldVersion < 3) {
                db.execSQL("ALTER TABLE " + tableNames[0] + " ADD COLUMN " + "shoudSendTime" + " INTEGER DEFAULT(0) " );
            }
        }

        private void createTables(SQLiteDatabase db) {
            createEventTable(db);
            createFileDataTable(db);
        }

        /**
         * ID is the key that sendEventBatch deletes by, and shoudSendTime is filled by insert.
         * eventNet and shoudSendTime match the columns onUpgrade adds to older files.
         */
        private void createEventTable(SQLiteDatabase db) {

            db.execSQL("CREATE TABLE if NOT EXISTS " + tableNames[0] + " ("
                    + "ID" + " INTEGER PRIMARY KEY, "
                    + "eventNet" + " INTEGER DEFAULT 0, "
                    + "eventType" + " INTEGER DEFAULT 0, "
                    + "date" + " INTEGER DEFAULT 0, "
                    + "shoudSendTime" + " INTEGER DEFAULT 0, "
                    + "key" + " TEXT, "
                    + "value" + " TEXT, "
                    + "time" + " INTEGER DEFAULT 0, "
                    + "net" + " INTEGER DEFAULT 9, "
                    + "sendState" + " INTEGER DEFAULT 0"
                    + " )");
        }

        private void createFileDataTable(SQLiteDatabase db) {

            db.execSQL("CREATE TABLE if NOT EXISTS " + tableNames[1] + " ("
                    + "_id" + " INTEGER PRIMARY KEY, "
                    + "key" + " TEXT, "
                    + "value" + " TEXT"
                    + " )");

        }
    }
}
