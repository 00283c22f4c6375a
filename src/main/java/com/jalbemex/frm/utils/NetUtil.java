/*
 * Reports whether the device has a connected network and whether it is Wi-Fi, from the active
 * NetworkInfo.
 */
package com.jalbemex.frm.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetUtil {

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean checkNet(Context context) {
		return isNetworkAvailable(context) != 0;
	}

	/**
	 * 当前网络：0 无网络，1 WiFi，2 其他（移动网络等）
	 */
	public static int isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return 0;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as none.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		// Any connected type other than Wi-Fi, mobile or Ethernet for example, returns 2.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
	}
}
