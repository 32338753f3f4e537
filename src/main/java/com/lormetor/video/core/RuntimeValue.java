/*
 * Process-wide activity counters kept in public static fields that other code updates; an activity
 * counts as resumed whenever resumedCount is above zero.
 */
package com.lormetor.video.core;

public class RuntimeValue {
    public static boolean hasResumedActivity() {
        return resumedCount > 0;
    }

    public static int resumedCount;
    public static int startedCount;
    public static int pendingCount;
}
