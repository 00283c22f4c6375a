/*
 * Stand-in for the Baidu map SDK's SDKInitializer: remembers the application context. As with the real
 * SDK, a MapView can only be made after initialize().
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	private static Context sContext;

	public static void initialize(Context context) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** For the stand-in's MapView: the context given to initialize(), or null before it. */
	public static Context getContext() {
		return sContext;
	}
}
