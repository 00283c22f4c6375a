/*
 * Static wrappers that pass a tag, a message and, for warn and error, a throwable on to
 * android.util.Log at the matching priority.
 */
package com.jalbemex.location.util;

import android.util.Log;

/**
 * 定位SDK日志
 *
 */
public class LogUtil {

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void warn(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
