/*
 * Stand-in for the Logger of the zlw RecorderLib (com.zlw.main.recorderlib.utils); a small
 * working replacement, not the library.
 */
package com.zlw.main.recorderlib.utils;

import android.util.Log;

/**
 * The recorder's log: messages go to android.util.Log when isShowLog is true (errors always).
 */
public final class Logger {

    public static boolean isShowLog = true;

    private Logger() {
    }

    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    public static void d(String tag, String message, Object... args) {
        if (isShowLog) {
            Log.d(tag, format(message, args));
        }
    }

    public static void i(String tag, String message, Object... args) {
        if (isShowLog) {
            Log.i(tag, format(message, args));
        }
    }

    public static void e(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }
}
