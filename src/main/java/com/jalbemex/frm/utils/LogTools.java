/*
 * Static wrappers that write to the Android log under the fixed tag "RTMAP". warnLog writes at
 * error level and infoLog at info level.
 */
package com.jalbemex.frm.utils;

import android.content.Context;
import android.util.Log;

public class LogTools {
    private static String TAG = "RTMAP";

    private Context mContext = null;

    public LogTools() {

    }

    public LogTools(Context context) {
        mContext = context;
    }


    public static void warnLog(String content) {
        Log.e(TAG, content);
    }

    public static void infoLog(String content) {
        Log.i(TAG, content);
    }

}
