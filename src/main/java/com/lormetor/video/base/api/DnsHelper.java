/*
 * Supplies a cached IP list for the API host. The list is built from two comma-joined preference
 * lists: addresses last returned by the system resolver and A records from an HTTP DNS endpoint.
 * resolve builds the cache lazily when it is empty. refreshAsync and scheduleServerRefresh post
 * background refreshes to MyHandlerThread, and each is throttled by a saved timestamp. Only the
 * system-resolver path rebuilds the cache, so server records saved by fetchServerRecords take
 * effect the next time the cache is rebuilt.
 */
package com.lormetor.video.base.api;

import android.text.TextUtils;

import com.lormetor.video.App;
import com.lormetor.video.core.Env;
import com.lormetor.video.core.Prefs;
import com.lormetor.video.utils.HttpUtils;
import com.lormetor.video.utils.MyHandlerThread;
import com.lormetor.video.utils.SafeLocker;
import com.lormetor.video.utils.StringUtils;
import com.lormetor.video.utils.Utils;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsHelper {
    /**
     * Replaced as a whole rather than mutated, so a reader gets either the old list or the new
     * one.
     */
    private static volatile List<InetAddress> addresses = new ArrayList<>();
    /**
     * Matches four dot-separated digit groups, and a group may be empty; an empty group makes
     * parseInt throw in parseIpAddress, which then returns null.
     */
    private static final Pattern ipPattern = Pattern.compile("(\\d*)\\.(\\d*)\\.(\\d*)\\.(\\d*)");
    private static final SafeLocker lock = new SafeLocker("dns", 10 * 60_000L);

    /**
     * Returns a fresh copy of the cache for the API host and null for any other host. An empty
     * cache triggers a synchronous rebuild from preferences, and that rebuild can still yield an
     * empty list.
     */
    public static List<InetAddress> resolve(String hostname) {
        if ("api.videochat.example".equals(hostname)) {
            if (Utils.isCollectionEmpty(addresses)) {
                rebuildAddressCache();
            }
            return new ArrayList<>(addresses);
        }
        return null;
    }

    private static void rebuildAddressCache() {
        // The set merges both sources and drops an address that appears in both.
        Set<String> ips = new HashSet<>();
        ips.addAll(readPrefIps("PREF_IPS_LAST_SUCCESS"));
        ips.addAll(readPrefIps("PREF_IPS_FROM_SERVER"));
        List<InetAddress> list = new ArrayList<>(ips.size());
        for (String ip : ips) {
            InetAddress address = parseIpAddress(ip);
            if (address != null) {
                list.add(address);
            }
        }
        addresses = list;
    }

    private static Set<String> readPrefIps(String key) {
        String s = Prefs.getString(key, "");
        return TextUtils.isEmpty(s) ? Collections.<String>emptySet() : StringUtils.splitEscaped(s, ',');
    }

    private static InetAddress parseIpAddress(String ip) {
        try {
            final Matcher matcher = ipPattern.matcher(ip);
            if (matcher.find() && matcher.groupCount() == 4) {
                byte[] bs = new byte[4];
                for (int i = 1; i <= 4; i++) {
                    // Octets above 127 wrap to negative bytes, e.g. 200 becomes -56, which
                    // InetAddress reads back as the octet 200.
                    bs[i - 1] = (byte) Integer.parseInt(matcher.group(i));
                }
                // getByAddress builds the address without any lookup and tags it with the API host
                // name.
                return InetAddress.getByAddress("api.videochat.example", bs);
            }
        } catch (Exception ignore) {}
        return null;
    }

    public static void refreshAsync() {
        MyHandlerThread.post(() -> refreshDnsRecords());
    }

    /**
     * Skips the refresh while the lock reports locked; the lock is labelled dns and given 600,000
     * ms, which is ten minutes.
     */
    static void refreshDnsRecords() {
        if (!lock.isLocked()) {
            lock.lock();
            refreshFromSystemResolver();
            lock.unlock();
        }
    }

    private static void refreshFromSystemResolver() {
        // Allows at most one system lookup per hour after a success; a failure saves no timestamp,
        // so the next call tries again.
        final long pref = Utils.getTimestampPref("PREF_IPS_LAST_SUCCESS_TIME");
        if (Utils.elapsedMillisSince(pref) < 60 * 60_000L) {
            return;
        }
        try {
            final InetAddress[] allByName = InetAddress.getAllByName("api.videochat.example");
            if (Utils.isArrayEmpty(allByName)) {
                return;
            }
            Set<String> list = new HashSet<>(allByName.length);
            for (InetAddress address : allByName) {
                list.add(address.getHostAddress());
            }
            // Overwrites the previous system-resolver list and then rebuilds the cache from both
            // lists.
            Prefs.putString("PREF_IPS_LAST_SUCCESS", StringUtils.joinEscaped(list, ','));
            Utils.saveTimestamp("PREF_IPS_LAST_SUCCESS_TIME");
            rebuildAddressCache();
        } catch (Exception ignore) {}
    }

    /**
     * The throttle is checked on the calling thread: a server fetch is posted only if 120 minutes
     * have passed since the last saved fetch.
     */
    public static void scheduleServerRefresh() {
        final long pref = Utils.getTimestampPref("PREF_IPS_FROM_SERVER_TIME");
        if (Utils.elapsedMillisSince(pref) < 120 * 60_000L) {
            return;
        }
        MyHandlerThread.post(() -> fetchServerRecordsSafely());
    }

    static void fetchServerRecordsSafely() {
        try {
            fetchServerRecords();
        } catch (Exception ignore) {}
    }

    /**
     * A thrown JSON error aborts without saving, while a per-entry failure such as a missing
     * object only skips that entry. An empty answer array still saves an empty list and a new
     * timestamp.
     */
    private static void fetchServerRecords() throws JSONException {
        HttpUtils.Response response = HttpUtils.fetch(App.getInstance(), Env.httpDnsUrl);
        if (response.status == HttpUtils.Response.Status.SUCCESS) {
            JSONObject jo = new JSONObject(response.body);
            if (jo != null) {
                JSONArray array = jo.getJSONArray("answer");
                Set<String> list = new HashSet<>(array.length());
                for (int i = 0; i < array.length(); i++) {
                    try {
                        JSONObject ro = array.optJSONObject(i);
                        if ("A".equals(ro.optString("type"))) {
                            String rdata = ro.optString("rdata");
                            // matches() needs the whole rdata to be a dotted quad, unlike the
                            // find() used when parsing.
                            if (ipPattern.matcher(rdata).matches()) {
                                list.add(rdata);
                            }
                        }
                    } catch (Exception ignore) {}
                }
                Prefs.putString("PREF_IPS_FROM_SERVER", StringUtils.joinEscaped(list, ','));
                Utils.saveTimestamp("PREF_IPS_FROM_SERVER_TIME");
            }
        }
    }
}
