/*
 * Keeps a set of strings in memory and rewrites the whole set to SharedPreferences under one key
 * after each change. The file is opened in the background at construction and read on first use.
 * On API 11 and later the set is stored as a string set; on older versions it is stored as a
 * comma-joined string.
 */
package com.lormetor.video.utils.once;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

class PersistedSet {
    private final AsyncSharedPreferenceLoader loader;
    private SharedPreferences prefs;

    private Set<String> values = new HashSet<>();

    public PersistedSet(Context context, String sharedPrefsName) {
        String PREF_NAME = "PersistedSet".concat(sharedPrefsName);
        loader = new AsyncSharedPreferenceLoader(context, PREF_NAME);
    }

    private void ensureLoaded() {
        if (prefs == null) {
            prefs = loader.getPreferences();
            if (Build.VERSION.SDK_INT >= 11) {
                // The stored set is copied so that later removals modify only this object's own
                // set.
                values = new HashSet<>(prefs.getStringSet("PersistedSetValues", new HashSet<String>()));
            } else {
                String strValues = prefs.getString("PersistedSetValues", null);
                values = new HashSet<>(deserialize(strValues));
            }
        }
    }

    public void remove(String value) {
        ensureLoaded();
        values.remove(value);
        save();
    }


    /**
     * Must run after ensureLoaded, because it uses prefs directly.
     */
    private void save() {
        SharedPreferences.Editor editor = prefs.edit();
        if (Build.VERSION.SDK_INT >= 11) {
            editor.putStringSet("PersistedSetValues", values);
        } else {
            editor.putString("PersistedSetValues", serialize(values));
        }
        editor.apply();
    }

    private String serialize(Set<String> times) {
        StringBuilder result = new StringBuilder();
        String prefix = "";
        for (String time : times) {
            result.append(prefix);
            result.append(time);
            prefix = ",";
        }
        return result.toString();
    }

    private Set<String> deserialize(String strTimes) {
        Set<String> result;
        if (strTimes == null) {
            result = new HashSet<>();
        } else {
            String[] tokens = strTimes.split(",");
            // Example: "a,b" becomes {a, b}, and a null string gives an empty set.
            result = new HashSet<>(Arrays.asList(tokens));
        }
        return result;
    }
}
