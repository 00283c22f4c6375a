/*
 * Static helpers for the map: bitmaps looked up by drawable name, dp conversion, string trimming,
 * a form post that never throws, and copying bundled assets into a directory. The asset and Wi-Fi
 * helpers depend on XunluMap.getContext() being available.
 */
package com.jalbemex.frm.map.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiManager;

import com.jalbemex.frm.http.HttpUtil;
import com.jalbemex.frm.map.XunluMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Helpers of the map: bitmaps of the app's drawables, sizes, names, form posts and map files.
 */
public class MapUtils {

	/**
	 * The drawable as a bitmap; null when there is no such drawable.
	 */
	public static Bitmap decodeBitmap(Context context, int resId) {
		// ResourceUtil returns 0 for a missing name, so a missing drawable gives null rather than
		// an exception.
		if (resId == 0) {
			return null;
		}
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public static Bitmap decodeBitmap(Context context, String drawableName) {
		return decodeBitmap(context, ResourceUtil.getDrawableId(context, drawableName));
	}

	/**
	 * Like decodeBitmap, in 16-bit colour for the many labels drawn each frame.
	 */
	public static Bitmap readBitmap(Context context, int resId) {
		if (resId == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// RGB_565 takes 2 bytes per pixel instead of 4 and has no alpha channel.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		return BitmapFactory.decodeResource(context.getResources(), resId, options);
	}

	public static int dip2px(Context context, int dp) {
		return DisplayUtil.dip2px(context, dp);
	}

	public static boolean isEmpty(String s) {
		// A string of only spaces counts as empty.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * The first len characters of s, with "..." when it is longer.
	 */
	public static String getSubString(String s, int len) {
		// With len 3, abcdef becomes abc..., while abc stays as it is.
		if (s == null || s.length() <= len) {
			return s;
		}
		return s.substring(0, len) + "...";
	}

	/**
	 * The name a shape has been given in place of its own (edited: "<build>_<floor>_<shape id>" to
	 * name), or null.
	 */
	public static String getEditShapeName(Map<String, String> editShapes, String buildId, String floor, int shapeId) {
		if (editShapes == null) {
			return null;
		}
		// For build b1, floor F2 and shape 17, the key looked up is b1_F2_17.
		return editShapes.get(buildId + "_" + floor + "_" + shapeId);
	}

	/**
	 * Posts the form (UTF-8) to url and returns the answer's body; null when the request fails.
	 */
	public static String upload(String url, HashMap<String, String> form) {
		try {
			return HttpUtil.postRequest(url, form);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static boolean checkFile(String path) {
		return new File(path).exists();
	}

	/**
	 * Copies the map file bundled in the app's assets under name to dir/name.asset, when there is
	 * one.
	 */
	public static void copyAssetstemp(String dir, String name) {
		// dir is joined to name without a separator, so it must end with one.
		copyAsset(name, dir + name + ".asset");
	}

	/**
	 * Copies the map file bundled in the app's assets under name to dir/name.
	 */
	public static void copyAssets(String dir, String name) {
		copyAsset(name, dir + name);
	}

	private static void copyAsset(String name, String path) {
		try {
			InputStream in = XunluMap.getContext().getAssets().open(name);
			OutputStream out = new FileOutputStream(path);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			out.close();
			in.close();
		} catch (Exception e) {
			// no such asset: nothing bundled for this map
		}
	}

	/**
	 * The Wi-Fi MAC address of the phone, or null.
	 */
	public static String getMac() {
		WifiManager wifi = (WifiManager) XunluMap.getContext().getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		// Null when there is no Wi-Fi service or no connection info.
		return wifi == null || wifi.getConnectionInfo() == null ? null : wifi.getConnectionInfo().getMacAddress();
	}

	public static String toMd5(String s) {
		return MD5Util.md5(s);
	}
}
