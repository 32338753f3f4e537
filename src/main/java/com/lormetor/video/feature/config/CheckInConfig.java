/*
 * Builds check-in levels, each pairing a diamond count with a number of continuous days, from the
 * checkInLevelList array of a config object, falling back to three fixed levels when none are
 * read.
 */
package com.lormetor.video.feature.config;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CheckInConfig {
    public List<CheckInLevel> levels = new ArrayList<CheckInLevel>();

    public static class CheckInLevel {
        public final int diamonds;
        public final int continuousDays;

        public CheckInLevel(int diamonds, int continuousDays) {
            this.diamonds = diamonds;
            this.continuousDays = continuousDays;
        }
    }

    public static CheckInConfig parse(JSONObject configAll) {
        CheckInConfig config = new CheckInConfig();
        if (configAll != null) {
            // A missing key or a bad entry ends the loop; levels read before that point are kept,
            // and only an empty result gets the defaults.
            try {
                JSONArray levelList = configAll.getJSONArray("checkInLevelList");
                for (int i=0; i<levelList.length(); i++) {
                    JSONObject one = levelList.getJSONObject(i);
                    config.levels.add(new CheckInLevel(one.getInt("diamonds"), one.getInt("continuousDays")));
                }
            } catch (Throwable ignored) {
            }
        }
        if (config.levels.isEmpty()) {
            // default
            config.levels.add(new CheckInLevel(3, 2));
            config.levels.add(new CheckInLevel(7, 6));
            config.levels.add(new CheckInLevel(10, Integer.MAX_VALUE));
        }
        return config;
    }
}
