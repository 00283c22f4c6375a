/*
 * Sends debug messages to android.util.Log, skips empty messages, uses a fixed default tag, and
 * only prints stack traces for exceptions.
 */
package com.jalbemex.frm.map.utils;

public class Log {

	private static final String TAG = "rtmap";

	public static void log(String tag, String msg) {
		if (!MapUtils.isEmpty(msg)) {
			android.util.Log.d(tag, msg);
		}
	}

	public static void log(String msg) {
		log(TAG, msg);
	}

	public static void log(Exception e) {
		e.printStackTrace();
	}
	
	public static void d(String tag, String msg) {
		log(tag, msg);
	}

}
