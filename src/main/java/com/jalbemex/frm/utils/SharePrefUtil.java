/*
 * Static wrappers over the private SharedPreferences file "config". Every save uses commit, so the
 * write finishes on the calling thread before the method returns. saveObj stores an object as its
 * class name, a newline and fastjson JSON. getObj loads that class by name and parses the JSON
 * back into it.
 */
package com.jalbemex.frm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;

/**
 * 配置保存（SharedPreferences 文件 "config"，重启后仍在）。
 * 对象按 "类名\nJSON"（fastjson，取getter、写setter）保存，getObj 按类名还原。
 */
public class SharePrefUtil {
	private static final String SP_NAME = "config";

	private static SharedPreferences getSp(Context context) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
	}

	public static void saveString(Context context, String key, String value) {
		// commit blocks until the write is done, and its boolean result is ignored.
		getSp(context).edit().putString(key, value).commit();
	}

	public static String getString(Context context, String key, String defValue) {
		return getSp(context).getString(key, defValue);
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		getSp(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return getSp(context).getBoolean(key, defValue);
	}

	public static void saveInt(Context context, String key, int value) {
		getSp(context).edit().putInt(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return getSp(context).getInt(key, defValue);
	}

	public static void saveLong(Context context, String key, long value) {
		getSp(context).edit().putLong(key, value).commit();
	}

	/**
	 * 保存对象，null 则删除该键
	 */
	public static void saveObj(Context context, String key, Object obj) {
		if (obj == null) {
			getSp(context).edit().remove(key).commit();
			return;
		}
		// Example: an object of class a.b.User becomes "a.b.User\n{...}". Renaming the class later
		// makes getObj return null.
		String value = obj.getClass().getName() + "\n" + JSON.toJSONString(obj);
		getSp(context).edit().putString(key, value).commit();
	}

	/**
	 * 取出 saveObj 保存的对象，没有或无法还原时返回 null
	 */
	public static Object getObj(Context context, String key) {
		String value = getSp(context).getString(key, null);
		if (value == null) {
			return null;
		}
		int split = value.indexOf('\n');
		// split is -1 when there is no newline, as with a plain string saved under the same key.
		// It is 0 when the class name is empty. Both cases return null.
		if (split <= 0) {
			return null;
		}
		try {
			// A missing class or unparsable JSON is caught below, so the caller gets null instead
			// of an exception.
			Class<?> clazz = Class.forName(value.substring(0, split));
			return JSON.parseObject(value.substring(split + 1), clazz);
		} catch (Exception e) {
			LogTools.warnLog("读取对象失败 " + key + ": " + e);
			return null;
		}
	}
}
