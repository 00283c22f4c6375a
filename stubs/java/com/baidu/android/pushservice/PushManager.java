/*
 * Stand-in for Baidu push's PushManager: no push service exists here, so startWork binds nothing (no
 * bind result is ever delivered, no user or channel id saved); it logs that and returns.
 */
package com.baidu.android.pushservice;

import android.content.Context;
import android.util.Log;

public final class PushManager {
	private PushManager() {
	}

	public static void startWork(Context context, int loginType, String apiKey) {
		if (loginType != PushConstants.LOGIN_TYPE_API_KEY) {
			throw new IllegalArgumentException("unknown login type " + loginType);
		}
		Log.w("PushManager", "no push service on this device; not bound (api key " + apiKey + ")");
	}
}
