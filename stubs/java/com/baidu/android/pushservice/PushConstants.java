/*
 * Stand-in for Baidu push's PushConstants: the login type for PushManager.startWork.
 */
package com.baidu.android.pushservice;

public final class PushConstants {
	public static final int LOGIN_TYPE_API_KEY = 0;

	private PushConstants() {
	}
}
