package com.lormetor.video.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Convenience utility methods when dealing with dates.
 */
public class MyDateUtils {

    /**
     * Get the difference between two times in days, counted as whole days since the epoch.
     *
     * @param startTime Start time, in ms since the epoch
     * @param endTime End time, in ms since the epoch
     * @return Integral number of days between the two times
     */
    public static int daysBetween(long startTime, long endTime) {
        // Counts UTC midnights crossed, not 24-hour spans: 23:00 to 01:00 across a UTC midnight
        // gives 1, while 00:30 to 23:30 of one UTC day gives 0.
        return (int) (endTime / 86400000 - startTime / 86400000);
    }

    /**
     * @return true / false indicate whether the given time falls on the current day.
     */
    public static boolean isSameDay(long start) {
        // Both calendars use the default time zone, so the answer depends on the device's zone.
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(start);
        Calendar nowCal = Calendar.getInstance();
        return nowCal.get(Calendar.YEAR) == startCal.get(Calendar.YEAR)
                && nowCal.get(Calendar.MONTH) == startCal.get(Calendar.MONTH)
                && nowCal.get(Calendar.DAY_OF_MONTH) == startCal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return true / false indicate whether the given time falls in the current year.
     */
    public static boolean isSameYear(long start) {
        Calendar startCal = Calendar.getInstance();
        startCal.setTimeInMillis(start);
        Calendar nowCal = Calendar.getInstance();
        return nowCal.get(Calendar.YEAR) == startCal.get(Calendar.YEAR);
    }

    /**
     * Hours appear only when nonzero, while minutes and seconds are always two digits. 90061000 ms
     * gives "1day01:01:01" and 61000 ms gives "01:01". A null duration fails on unboxing.
     */
    public static String formatDuration(Long duration) {
        Integer MS_PER_SECOND = 1000;
        Integer MS_PER_MINUTE = MS_PER_SECOND * 60;
        Integer MS_PER_HOUR = MS_PER_MINUTE * 60;
        Integer MS_PER_DAY = MS_PER_HOUR * 24;
        Long day = duration / MS_PER_DAY;
        Long hour = (duration - day * MS_PER_DAY) / MS_PER_HOUR;
        Long minute = (duration - day * MS_PER_DAY - hour * MS_PER_HOUR) / MS_PER_MINUTE;
        Long second = (duration - day * MS_PER_DAY - hour * MS_PER_HOUR - minute * MS_PER_MINUTE) / MS_PER_SECOND;
        StringBuffer sb = new StringBuffer();
        if (day > 0) {
            sb.append(day + "day");
        }
        if (hour > 0) {
            sb.append((hour < 10 ? "0" : "") + hour + ":");
        }
        sb.append((minute < 10 ? "0" : "") + minute + ":");
        sb.append((second < 10 ? "0" : "") + second);
        return sb.toString();
    }

    /**
     * Minutes are not capped at 59: 3725000 ms gives "62:05".
     */
    public static String formatMinutesSeconds(long duration) {
        int sec = (int) (duration / 1000);
        int min = 0;
        if (sec >= 60) {
            min = sec / 60;
            sec = sec % 60;
        }
        return twoDigits(min) + ":" + twoDigits(sec);
    }

    /**
     * Takes seconds, not ms: 3720 gives "1h 2m", 30 gives "0h 1m", 0 gives "0h 0m".
     */
    public static String formatHoursMinutes(long seconds) {
        int min = (int) (seconds / 60);
        int hour;
        if (min >= 60) {
            hour = min / 60;
            min = min % 60;
        } else {
            hour = 0;
        }
        // less than a minute is shown as one minute
        return hour + "h " + (seconds > 0 && seconds < 60 ? 1 : min) + "m";
    }

    /**
     * Values of 100 or more print in full, with no truncation.
     */
    private static String twoDigits(int num) {
        return (num < 10 ? "0" + num : String.valueOf(num));
    }

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
}
