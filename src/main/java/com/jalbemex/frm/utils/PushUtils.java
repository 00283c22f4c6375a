/*
 * Reads the push-binding state from the "config" preferences through SharePrefUtil. Also reads
 * application meta-data values from the manifest, returned as strings.
 */
package com.jalbemex.frm.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 推送工具
 */
public class PushUtils {

	/**
	 * 是否已绑定推送：推送回调保存的 BADIU_PUSH_USER_ID 和 BADIU_PUSH_CHANNEL_ID 都有值
	 */
	public static boolean hasBind(Context context) {
		// Both IDs must be non-blank, and Utils.isEmpty trims, so a stored "  " counts as unbound.
		// The "" default makes a missing key count as unbound.
		return !Utils.isEmpty(SharePrefUtil.getString(context, "BADIU_PUSH_USER_ID", ""))
				&& !Utils.isEmpty(SharePrefUtil.getString(context, "BADIU_PUSH_CHANNEL_ID", ""));
	}

	/**
	 * 读取 AndroidManifest 里 application 的 meta-data，没有时为 null
	 */
	public static String getMetaValue(Context context, String metaKey) {
		if (context == null || metaKey == null) {
			return null;
		}
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get(metaKey) != null) {
				// String.valueOf turns non-string meta-data into text, for example an integer
				// value 5 becomes "5".
				return String.valueOf(ai.metaData.get(metaKey));
			}
		} catch (PackageManager.NameNotFoundException e) {
			LogTools.warnLog("读取meta-data失败：" + e);
		}
		return null;
	}
}
