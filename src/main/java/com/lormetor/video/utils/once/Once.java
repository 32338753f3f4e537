/*
 * Records when tagged events were seen and answers whether a tag was seen often enough within a
 * recent window. init must run first: it creates the shared static timestamp map and pending-tag
 * set and reads the app's last update time. markSeen appends the current time and clears the tag
 * from the pending set. The checks count timestamps newer than now minus the period and pass that
 * count to a CountChecker.
 */
package com.lormetor.video.utils.once;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Once {
    private static PersistedMap tagLastSeenMap;
    private static PersistedSet toDoSet;
    private static long lastUpdateTime = -1L;

    /**
     * Repeated calls keep the existing stores. Only lastUpdateTime is refreshed, and it stays at
     * its previous value if the package lookup fails.
     */
    public static void init(Context context) {
        if (tagLastSeenMap == null) {
            tagLastSeenMap = new PersistedMap(context, "TagLastSeenMap");
        }

        if (toDoSet == null) {
            toDoSet = new PersistedSet(context, "ToDoSet");
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            lastUpdateTime = info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }


    public static boolean wasSeenWithin(TimeUnit timeUnit, long period, String tag) {

        return wasSeenWithinCount(timeUnit, period, tag, Amount.greaterThan(0));
    }

    public static boolean wasSeenWithinCount(TimeUnit timeUnit, long period, String tag, CountChecker checker) {
        return checkSeenCount(timeUnit.toMillis(period), tag, checker);
    }

    /**
     * Example: times of now-5000 and now-500 with a 1000 ms period give a count of 1, which
     * greaterThan(0) accepts. A tag with no times returns false without consulting the checker,
     * even when the checker would accept 0.
     */
    public static boolean checkSeenCount(long periodInMilliseconds, String tag, CountChecker checker) {
        boolean result = false;
        int rcount = 0;
        List<Long> times = tagLastSeenMap.getTimes(tag);
        if (!times.isEmpty()) {
            for (Long time : times) {
                if (time > now() - periodInMilliseconds) {
                    rcount++;
                }
            }
            result = checker.check(rcount);
        }
        return result;
    }


    public static void markSeen(String tag, long times) {
        recordSeen(now(), tag, times);
    }

    /**
     * Here times is a retention period in milliseconds, not a count, and it is turned into a
     * cutoff of now minus that period. Pruning edits the cached list, which addTime then persists
     * together with the new time.
     */
    private static void recordSeen(long now, String tag, long times) {
        List<Long> oldtimes = tagLastSeenMap.getTimes(tag);
        // Once more than 10 entries exist, drop the ones older than the given period
        if (oldtimes.size() > 10 && times > 0) {
            List<Long> remove = new ArrayList<>();
            times = now - times;
            for (int i = 0; i < oldtimes.size(); i++) {
                Long item = oldtimes.get(i);
                if (item < times) {
                    remove.add(item);
                }
            }
            if (remove.size() > 0) {
                oldtimes.removeAll(remove);
            }
        }
        tagLastSeenMap.addTime(tag, now);
        toDoSet.remove(tag);
    }

    public static long now() {
        return new Date().getTime();
    }
}
