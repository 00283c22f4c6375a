/*
 * Working replacement for xUtils 2's LogUtils, written from this app's calls: debug logging to
 * android.util.Log, tagged with the calling class, while allowD is set.
 */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	public static boolean allowD = true;

	public static void d(String content) {
		if (allowD) {
			StackTraceElement caller = new Throwable().getStackTrace()[1];
			String className = caller.getClassName();
			Log.d(className.substring(className.lastIndexOf('.') + 1), content);
		}
	}
}
