/*
 * Static helpers for request signing, floor names, general checks, asset and image files, and WiFi
 * or Bluetooth. All floor helpers go through floorLevel, which maps names such as F2, L3, 2F or B1
 * to a signed number. They also share the FLOOR_ORDER comparator built on it, so sorting, the
 * default floor and up or down lookups all use one ordering. Asset copies write to a .tmp file and
 * then rename it, and they skip files that already exist.
 */
package com.jalbemex.frm.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.widget.Button;

import com.jalbemex.frm.base.BaseEngine;
import com.jalbemex.frm.bean.Floor;
import com.jalbemex.frm.map.utils.DisplayUtil;
import com.jalbemex.frm.map.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * 常用工具：请求签名、楼层、蓝牙/WiFi、图片等
 */
public class Utils {

	/** assets 里的定位指纹目录，整目录拷到 files/finger/ */
	public static final String FINGER_ASSET_DIR = "finger";

	/**
	 * 请求签名：参数按键排序（不含 Sign），拼成 k1=v1&k2=v2（null 按 ""），取 UTF-8 字节的 MD5 小写十六进制
	 */
	public static String getSign(Map<String, String> params) {
		// TreeMap orders keys by String.compareTo, so upper-case keys sort before lower-case ones.
		// Trace: {"b":"2","Sign":"x","a":null} gives "a=&b=2".
		TreeMap<String, String> sorted = new TreeMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (!"Sign".equals(entry.getKey())) {
					sorted.put(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
				}
			}
		}
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : sorted.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(entry.getValue());
		}
		return MD5Util.md5(sb.toString());
	}

	// ---------------- 楼层 ----------------

	/**
	 * 定位楼层号转楼层名：1 -> F1，-1 -> B1，0 按首层 F1
	 */
	public static String getFloorById(int floorID) {
		// Example: -2 gives "B2".
		if (floorID < 0) {
			return "B" + (-floorID);
		}
		// Level 0 maps to F1, so there is never an "F0"; 3 gives "F3".
		return "F" + (floorID == 0 ? 1 : floorID);
	}

	/**
	 * 楼层名的高度：F2 -> 2，B1 -> -1，无法识别的返回 NaN
	 */
	private static double floorLevel(String floor) {
		if (floor == null) {
			return Double.NaN;
		}
		// Locale.US keeps the upper-casing the same whatever the device language.
		String f = floor.trim().toUpperCase(Locale.US);
		if (f.length() == 0) {
			return Double.NaN;
		}
		double sign = 1;
		char c = f.charAt(0);
		if (c == 'B') {
			sign = -1;
			f = f.substring(1);
		} else if (c == 'F' || c == 'L') {
			f = f.substring(1);
		} else if (f.endsWith("F")) {// 1F 写法
			f = f.substring(0, f.length() - 1);
		}
		try {
			// parseDouble also accepts decimals, so "F1.5" gives 1.5 and sorts between F1 and F2.
			return sign * Double.parseDouble(f);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** 由低到高，B 在 F 下面；无法识别的排最后 */
	private static final Comparator<String> FLOOR_ORDER = new Comparator<String>() {
		@Override
		public int compare(String a, String b) {
			double la = floorLevel(a);
			double lb = floorLevel(b);
			if (Double.isNaN(la) || Double.isNaN(lb)) {
				// Unreadable names sort after every readable one, and two unreadable names compare
				// equal, so the stable sort keeps their input order.
				return Double.isNaN(la) ? (Double.isNaN(lb) ? 0 : 1) : -1;
			}
			// Example: B2 (-2) < B1 (-1) < F1 (1) < F2 (2).
			return Double.compare(la, lb);
		}
	};

	/**
	 * "F1_F2_B1" 排成 "B1_F1_F2"
	 */
	public static String sortFloor(String floors) {
		if (floors == null || floors.length() == 0) {
			return floors;
		}
		// Empty segments are dropped, so "F1__B1_" sorts to "B1_F1".
		List<String> list = splitFloors(floors);
		Collections.sort(list, FLOOR_ORDER);
		StringBuilder sb = new StringBuilder();
		for (String f : list) {
			if (sb.length() > 0) {
				sb.append('_');
			}
			sb.append(f);
		}
		return sb.toString();
	}

	/**
	 * "F1_F2_B1" 的各层名，null 为空列表
	 */
	private static List<String> splitFloors(String floors) {
		List<String> list = new ArrayList<String>();
		if (floors == null) {
			return list;
		}
		for (String f : floors.split("_")) {
			if (f.length() > 0) {
				list.add(f);
			}
		}
		return list;
	}

	/**
	 * 楼层按由低到高排序（B2, B1, F1, F2 ...），返回新列表
	 */
	public static List<Floor> sortFloorObj(List<Floor> floors) {
		List<Floor> list = new ArrayList<Floor>();
		if (floors == null) {
			return list;
		}
		// Sorting a copy leaves the caller's list order unchanged.
		list.addAll(floors);
		Collections.sort(list, new Comparator<Floor>() {
			@Override
			public int compare(Floor a, Floor b) {
				return FLOOR_ORDER.compare(a.getFloor(), b.getFloor());
			}
		});
		return list;
	}

	/**
	 * 默认楼层：有 F1 取 F1，否则取最低的地上层，没有地上层取最高的地下层；没有楼层时为 F1
	 */
	public static String getDefaultFloor(String floors) {
		return defaultFloor(splitFloors(floors));
	}

	public static String getDefaultFloor(List<Floor> floors) {
		List<String> list = new ArrayList<String>();
		if (floors != null) {
			for (Floor f : floors) {
				if (f != null && !isEmpty(f.getFloor())) {
					list.add(f.getFloor());
				}
			}
		}
		return defaultFloor(list);
	}

	/**
	 * Only a level above 0 counts as above ground, so "B0" or "F0" counts as a basement. Traces:
	 * [B1,F3,F2] gives F2; [B2,B1] gives B1; [X,Y] gives X; [] gives F1.
	 */
	private static String defaultFloor(List<String> floors) {
		String ground = null;
		String basement = null;
		for (String f : floors) {
			double level = floorLevel(f);
			if (Double.isNaN(level)) {
				continue;
			}
			if (level > 0) {
				// A tie keeps the first name seen.
				if (ground == null || level < floorLevel(ground)) {
					ground = f;
				}
			} else if (basement == null || level > floorLevel(basement)) {
				basement = f;
			}
		}
		if (ground != null) {
			return ground;
		}
		if (basement != null) {
			return basement;
		}
		// Reached only when no name is readable: it falls back to the first name as written, or to
		// F1 when the list is empty.
		return floors.isEmpty() ? "F1" : floors.get(0);
	}

	/**
	 * 当前楼层的上一层，没有则为 null
	 */
	public static String getUpFloor(String floor, List<Floor> floors) {
		return nextFloor(floor, floors, true);
	}

	/**
	 * 当前楼层的下一层，没有则为 null
	 */
	public static String getDownFloor(String floor, List<Floor> floors) {
		return nextFloor(floor, floors, false);
	}

	private static String nextFloor(String floor, List<Floor> floors, boolean up) {
		double current = floorLevel(floor);
		// An unreadable current floor or a null list gives null.
		if (Double.isNaN(current) || floors == null) {
			return null;
		}
		String result = null;
		double best = Double.NaN;
		for (Floor f : floors) {
			double level = floorLevel(f.getFloor());
			// Floors at or past the current level in the wrong direction are skipped, and of the
			// rest the nearest wins. With current F1 and [B1,F3,F2], up gives F2 and down gives
			// B1.
			if (Double.isNaN(level) || (up ? level <= current : level >= current)) {
				continue;
			}
			if (Double.isNaN(best) || (up ? level < best : level > best)) {
				best = level;
				result = f.getFloor();
			}
		}
		return result;
	}

	/**
	 * 地图上的楼层按钮显示楼层名
	 */
	public static void setMapShowFloor(Button button, String floor) {
		button.setText(floor == null ? "" : floor);
	}

	// ---------------- 通用 ----------------

	public static boolean isEmpty(String str) {
		// A string of only whitespace counts as empty.
		return str == null || str.trim().length() == 0;
	}

	public static int dip2px(Context context, float dpValue) {
		return DisplayUtil.dip2px(context, dpValue);
	}

	/**
	 * 手机号：11位，1开头，第二位3-9
	 */
	public static boolean isMobileNumber(String mobiles) {
		// Exactly 11 digits, so a "+86" prefix, spaces or dashes all fail.
		return mobiles != null && mobiles.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 本地日期，格式与服务器豆子的 timeStamp 相同：yyyyMMdd
	 */
	public static String getLocalTimeStamp() {
		// Formatted in the device's default time zone.
		return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
	}

	public static int getAndroidVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * 记录手机信息（型号、系统、IMEI、IMSI），返回同一文本
	 */
	public static String getPhoneInfo(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append("Model=").append(Build.MODEL);
		sb.append(", Brand=").append(Build.BRAND);
		sb.append(", SDK=").append(Build.VERSION.SDK_INT);
		sb.append(", Release=").append(Build.VERSION.RELEASE);
		// Without phone-state permission the SecurityException is caught. The text keeps the model
		// fields already appended and adds a note.
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				sb.append(", IMEI=").append(tm.getDeviceId());
				sb.append(", IMSI=").append(tm.getSubscriberId());
				sb.append(", Operator=").append(tm.getNetworkOperatorName());
			}
		} catch (SecurityException e) {
			sb.append(", 无读取手机状态权限");
		}
		String info = sb.toString();
		LogTools.infoLog("手机信息：" + info);
		return info;
	}

	// ---------------- 文件 ----------------

	/**
	 * 把 assets 里的数据库 rtmapsh.db 拷到 files 目录（已有或没有打包时不做）
	 */
	public static void copyDB(Context context) {
		File dest = new File(context.getFilesDir(), BaseEngine.DB_NAME);
		// An existing copy is always kept, even if the packaged database differs.
		if (!dest.exists()) {
			copyAsset(context.getAssets(), BaseEngine.DB_NAME, dest);
		}
	}

	/**
	 * 把 assets/finger/ 下的定位指纹文件拷到 files/finger/（已有的不覆盖）
	 */
	public static void copyFingerFile(Context context) {
		AssetManager assets = context.getAssets();
		String[] names;
		try {
			// An IOException or a null list ends silently; a missing or empty directory copies
			// nothing.
			names = assets.list(FINGER_ASSET_DIR);
		} catch (IOException e) {
			return;
		}
		if (names == null) {
			return;
		}
		File dir = new File(context.getFilesDir(), FINGER_ASSET_DIR);
		for (String name : names) {
			File dest = new File(dir, name);
			if (!dest.exists()) {
				// Asset paths always use "/" as the separator.
				copyAsset(assets, FINGER_ASSET_DIR + "/" + name, dest);
			}
		}
	}

	private static boolean copyAsset(AssetManager assets, String assetName, File dest) {
		InputStream in;
		try {
			in = assets.open(assetName);
		} catch (IOException e) {
			return false;// 没有打包该文件
		}
		// Writing to a .tmp file and renaming it means dest appears only when complete. After a
		// failed copy dest still does not exist, so the next call tries again.
		File tmp = new File(dest.getPath() + ".tmp");
		try {
			dest.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
			}
			// Returns false if the rename fails.
			return tmp.renameTo(dest);
		} catch (IOException e) {
			LogTools.warnLog("拷贝文件失败 " + assetName + ": " + e);
			tmp.delete();
			return false;
		} finally {
			// Once open succeeded, the asset stream is closed on every path.
			try {
				in.close();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 由 Uri 得到文件路径（file: 直接取路径，content: 查 MediaStore 的 DATA 列）
	 */
	public static String getFilePathByContentResolver(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file: URI returns its path directly without a query.
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		// Other schemes query the DATA column. The path stays null when the provider returns no
		// cursor or no row.
		Cursor c = context.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					path = c.getString(c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
			} finally {
				c.close();
			}
		}
		return path;
	}

	/**
	 * 图片以 JPEG 保存到 path
	 */
	public static void saveImage(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return;
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			try {
				// Quality 100 is the highest JPEG setting. The file extension in path is not
				// checked.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
			} finally {
				out.close();
			}
		} catch (IOException e) {
			LogTools.warnLog("保存图片失败 " + path + ": " + e);
		}
	}

	/**
	 * 解码采样率：minSideLength 为最短边下限、maxNumOfPixels 为像素上限（-1 不限）；
	 * 不大于 8 时取 2 的幂，否则取 8 的倍数
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);
		int roundedSize;
		// Small results round up to a power of two, so 3 gives 4 and 5 gives 8. Larger ones round
		// up to a multiple of 8, so 9 gives 16 and 17 gives 24.
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		return roundedSize;
	}

	private static int computeInitialSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;
		int lowerBound = (maxNumOfPixels == -1) ? 1
				: (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128
				: (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
		// When the two limits conflict, the pixel limit wins.
		if (upperBound < lowerBound) {
			return lowerBound;
		}
		// With the numbers above, upperBound 6 is returned, and computeSampleSize rounds it to 8.
		if (maxNumOfPixels == -1 && minSideLength == -1) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}

	// ---------------- WiFi / 蓝牙 ----------------

	/**
	 * 打开WiFi（室内定位要扫描WiFi）
	 */
	public static void openWifi(Context context) {
		WifiManager wm = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		if (wm != null && !wm.isWifiEnabled()) {
			// The result of setWifiEnabled is only logged and not returned.
			boolean ok = wm.setWifiEnabled(true);
			LogTools.infoLog("打开WiFi：" + ok);
		}
	}

	public static boolean isHaveBlueTooth() {
		return BluetoothAdapter.getDefaultAdapter() != null;
	}

	public static boolean isBlueToothEnable() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	/**
	 * 请求系统打开蓝牙（用户在应用的提示框里已同意）
	 */
	public static void openBlueTooth(Activity activity) {
		// If Bluetooth is already on, no request is sent.
		if (isBlueToothEnable()) {
			return;
		}
		try {
			// The system asks the user to confirm. The answer is not awaited, because
			// startActivity is used and not startActivityForResult.
			activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
		} catch (SecurityException e) {
			LogTools.warnLog("打开蓝牙失败：" + e);
		}
	}
}
