package com.tallatix.android.component.log.core;

import android.util.Log;

import java.util.IllegalFormatException;

/**
 * The app's log: each level takes a message with optional format arguments, optionally after a
 * tag. A first argument that holds a format ("%") is the message, not a tag.
 */
public final class AppLogger {

    private static final String DEFAULT_TAG = "tadu-wenxue";

    private AppLogger() {
    }

    public static void verbose(String msg, Object... args) {
        print(Log.VERBOSE, DEFAULT_TAG, msg, args);
    }

    public static void verbose(String tag, String msg, Object... args) {
        printTagged(Log.VERBOSE, tag, msg, args);
    }

    public static void debug(String msg, Object... args) {
        print(Log.DEBUG, DEFAULT_TAG, msg, args);
    }

    public static void debug(String tag, String msg, Object... args) {
        printTagged(Log.DEBUG, tag, msg, args);
    }

    public static void info(String msg, Object... args) {
        print(Log.INFO, DEFAULT_TAG, msg, args);
    }

    public static void info(String tag, String msg, Object... args) {
        printTagged(Log.INFO, tag, msg, args);
    }

    public static void warn(String msg, Object... args) {
        print(Log.WARN, DEFAULT_TAG, msg, args);
    }

    public static void warn(String tag, String msg, Object... args) {
        printTagged(Log.WARN, tag, msg, args);
    }

    public static void error(String msg, Object... args) {
        print(Log.ERROR, DEFAULT_TAG, msg, args);
    }

    public static void error(String tag, String msg, Object... args) {
        printTagged(Log.ERROR, tag, msg, args);
    }

    public static void error(String tag, Throwable t, Object... args) {
        print(Log.ERROR, tag, Log.getStackTraceString(t), args);
    }

    private static void printTagged(int level, String tag, String msg, Object... args) {
        if (tag != null && tag.contains("%")) {
            // info("fmt %s %s", a, b) with a String a lands here: the "tag" is the format.
            Object[] all = new Object[args.length + 1];
            all[0] = msg;
            System.arraycopy(args, 0, all, 1, args.length);
            print(level, DEFAULT_TAG, tag, all);
        } else {
            print(level, tag == null || tag.isEmpty() ? DEFAULT_TAG : tag, msg, args);
        }
    }

    private static void print(int level, String tag, String msg, Object... args) {
        String text = String.valueOf(msg);
        if (args != null && args.length > 0) {
            try {
                text = String.format(text, args);
            } catch (IllegalFormatException ignored) {
                // Not a format: the message is logged as given.
            }
        }
        Log.println(level, tag, text);
    }
}
