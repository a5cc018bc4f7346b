/*
 * Static logging. init sets the shared default tag and on/off switch, and every method routes to
 * one of four methods that check the switch. Before init runs, logging is on under the tag
 * "Logger".
 */
package com.sylarix.module.common;

import android.util.Log;

/**
 * Static logging through android.util.Log. Off when {@link #init} was given enabled = false
 * (BaseApplication.initLogger passes the tag and whether this is a debug build).
 */
public class Logger {
    private static String defaultTag = "Logger";
    private static boolean enabled = true;

    /**
     * A null or empty tag keeps the current default tag, but the switch is always updated.
     */
    public static void init(String tag, boolean enable) {
        if (tag != null && tag.length() > 0) {
            defaultTag = tag;
        }
        enabled = enable;
    }

    public static void debug(String msg) {
        debug(defaultTag, msg);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void print(String msg) {
        debug(defaultTag, msg);
    }

    public static void log(String msg) {
        debug(defaultTag, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void info(String msg) {
        info(defaultTag, msg);
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        error(defaultTag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void printException(String tag, Throwable throwable) {
        if (enabled) {
            // Logs the throwable's text as the message, along with its stack trace.
            Log.e(tag, String.valueOf(throwable), throwable);
        }
    }
}
