/*
 * Keeps a list of long timestamps in memory for each tag and mirrors each list to
 * SharedPreferences as a comma-separated string. The preferences file is opened in the background
 * at construction. The first read or write blocks on it and loads every stored key into the cache.
 * Writes update the cache and apply the serialized list for that tag.
 */
package com.lormetor.video.utils.once;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class PersistedMap {
    private final Map<String, List<Long>> entries = new ConcurrentHashMap<>();
    private final AsyncSharedPreferenceLoader loader;
    private SharedPreferences prefs;

    public PersistedMap(Context context, String sharedPrefsName) {
        String PREF_NAME = "PersistedMap".concat(sharedPrefsName);
        loader = new AsyncSharedPreferenceLoader(context, PREF_NAME);
    }

    private void ensureLoaded() {
        // Loading happens once, while prefs is still null. getPreferences blocks until the
        // background load has completed.
        if (prefs == null) {
            prefs = loader.getPreferences();
            List<Long> times = null;
            Set<String> keys = prefs.getAll().keySet();
            for (String key : keys) {
                try {
                    times = deserialize(prefs.getString(key, null));
                } catch (ClassCastException cce) {
                    times = migrateLegacy(key);
                }
                entries.put(key, times);
            }
        }
    }

    // Converts a value stored as a single long into the comma-separated list format
    private List<Long> migrateLegacy(String key) {
        long time = prefs.getLong(key, -1);
        List<Long> result = new ArrayList<>(1);
        result.add(time);
        prefs.edit().putString(key, serialize(result)).apply();
        return result;
    }

    public List<Long> getTimes(String tag) {
        ensureLoaded();
        List<Long> result = entries.get(tag);
        if (result == null) {
            // Unknown tags get an immutable empty list, so callers must not add to it.
            result = Collections.emptyList();
        }
        return result;
    }

    public void addTime(String tag, long time) {
        ensureLoaded();
        SharedPreferences.Editor editor = prefs.edit();
        List<Long> times = entries.get(tag);
        // An immutable empty list from getTimes or deserialize cannot be appended to, so it is
        // replaced by a fresh ArrayList. Nothing is lost, because that list held no times.
        if (times == null || !(times instanceof ArrayList)) {
            times = new ArrayList<>(1);
        }
        times.add(time);
        entries.put(tag, times);
        editor.putString(tag, serialize(times));
        editor.apply();
    }

    private String serialize(List<Long> times) {
        StringBuilder result = new StringBuilder();
        String prefix = "";
        for (Long time : times) {
            result.append(prefix);
            result.append(time);
            prefix = ",";
        }
        return result.toString();
    }

    private List<Long> deserialize(String strTimes) {
        List<Long> result;
        if (strTimes == null || strTimes.isEmpty()) {
            result = Collections.emptyList();
        } else {
            // Example: "100,200" yields [100, 200]. A token that is not a number makes parseLong
            // throw.
            String[] tokens = strTimes.split(",");
            result = new ArrayList<>(tokens.length);
            for (String token : tokens) {
                result.add(Long.parseLong(token));
            }
        }
        return result;
    }
}
