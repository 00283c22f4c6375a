/*
 * Sends an implicit broadcast for an action with at most one string extra; a null key sends none.
 */
package com.jalbemex.frm.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 发送广播
 */
public class BroadcastHelper {

	/**
	 * 发送 action 广播，key 不为 null 时带一个字符串参数 key=value
	 */
	public static void sendBroadCast(Context context, String action, String key, String value) {
		Intent intent = new Intent(action);
		if (key != null) {
			intent.putExtra(key, value);
		}
		context.sendBroadcast(intent);
	}
}
