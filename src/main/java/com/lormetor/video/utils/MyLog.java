/*
 * No-op logging facade: every method body is empty, so calls with or without a tag discard their
 * message and throwable and write nothing anywhere.
 */
package com.lormetor.video.utils;

public class MyLog {

    private static String tag = "";

    // verbose

    public static void verbose(String tag, String msg) {
    }

    /**
     * The Throwable overloads also drop the error, so exceptions passed here are neither printed
     * nor rethrown.
     */
    public static void verbose(String tag, String format, Throwable error) {
    }

    // info
    public static void info(String tag, String msg) {
    }

    public static void info(String tag, String format, Throwable error) {
    }

    // warn
    public static void warn(String tag, String msg) {
    }

    public static void warn(String tag, String format, Throwable error) {
    }

    // debug
    public static void debug(String tag, String msg) {
    }

    public static void debug(String tag, String format, Throwable error) {
    }

    // error
    public static void error(String tag, String msg) {
    }

    public static void error(String tag, String format, Throwable error) {
    }

    /**
     * The tagless variants behave the same way and emit nothing.
     */
    public static void verbose(String msg) {
    }

    public static void info(String msg) {
    }

    public static void warn(String msg) {
    }

    public static void debug(String msg) {
    }

    public static void error(String msg) {
    }
}
