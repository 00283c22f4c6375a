/*
 * Records user actions as one JSON object per line, appended to fixed files in the root of
 * external storage. Each Write method builds its object from key-value pairs, and append stamps it
 * with the current time and adds it to its file. changeFiletoArray returns the non-blank lines,
 * and upLoad posts one batch signed with Utils.getSign. append and changeFiletoArray share the
 * class lock, so a read never sees half a line being written.
 */
package com.jalbemex.frm.utils;

import android.os.Environment;

import com.jalbemex.frm.ConstantValue;
import com.jalbemex.frm.http.HttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 投屏器数据：用户行为记录。每条记录是一行 JSON 对象（带 time），追加到外部存储根目录的
 * ButtonLog.txt / CouponLog.txt / PoiLog.txt / MessageLog.txt / StatusLog.txt；
 * SplashActivity 启动时用 changeFiletoArray 读出（每行一条），upLoad 上传。
 */
public class PointUtils {

	private static File logFile(String name) {
		return new File(Environment.getExternalStorageDirectory().getPath() + "/" + name);
	}

	private static synchronized void append(String fileName, JSONObject record) {
		try {
			// The time field is added here and overwrites any time key the caller passed.
			record.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
					.format(new Date()));
			// The true flag opens the file in append mode, so earlier records stay, and the file
			// is created when missing.
			Writer writer = new OutputStreamWriter(new FileOutputStream(logFile(fileName), true),
					"UTF-8");
			try {
				// JSONObject.toString escapes line breaks inside values, so each record stays on
				// one line.
				writer.write(record.toString());
				writer.write("\n");
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			LogTools.warnLog("写入" + fileName + "失败：" + e);
		} catch (JSONException e) {
			LogTools.warnLog("写入" + fileName + "失败：" + e);
		}
	}

	private static JSONObject record(String... keyValues) {
		JSONObject o = new JSONObject();
		try {
			// Keys and values alternate. An odd last key without a value is dropped, and a null
			// value is stored as empty text.
			for (int i = 0; i + 1 < keyValues.length; i += 2) {
				o.put(keyValues[i], keyValues[i + 1] == null ? "" : keyValues[i + 1]);
			}
		} catch (JSONException e) {
			// 键不为空，不会发生
		}
		return o;
	}

	/**
	 * 按钮点击
	 */
	public static void WriteButtonFile(String code, String memberId, String buildId) {
		append("ButtonLog.txt", record("code", code, "memberId", memberId, "buildId", buildId));
	}

	/**
	 * 查看优惠券
	 */
	public static void WriteCouponFile(String couponId, String type, String memberId,
			String buildId) {
		append("CouponLog.txt", record("couponId", couponId, "type", type, "memberId", memberId,
				"buildId", buildId));
	}

	/**
	 * 定位点（x、y 单位米）
	 */
	public static void WritePoiFile(String memberId, String buildId, String floor, String type,
			String x, String y) {
		append("PoiLog.txt", record("memberId", memberId, "buildId", buildId, "floor", floor,
				"type", type, "x", x, "y", y));
	}

	/**
	 * 查看消息
	 */
	public static void WriteMessageFile(String memberId, String messageId, String buildId) {
		append("MessageLog.txt", record("memberId", memberId, "messageId", messageId,
				"buildId", buildId));
	}

	/**
	 * 设备状态（status 1 启动，2 退出）
	 */
	public static void WriteStatusFile(String memberId, String status, String buildId,
			String model, String os, String mac, String imei, String imsi) {
		append("StatusLog.txt", record("memberId", memberId, "status", status, "buildId", buildId,
				"model", model, "os", os, "mac", mac, "imei", imei, "imsi", imsi));
	}

	/**
	 * 读出记录文件的全部记录（每行一条 JSON 对象，空行略去）；文件不存在或读取失败时为 ""
	 */
	public static synchronized String changeFiletoArray(File file) {
		if (file == null || !file.exists()) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(file), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					if (line.trim().length() == 0) {
						continue;
					}
					// Each kept line ends with a newline, so three records give three lines even
					// when the file lacked a final newline.
					sb.append(line).append('\n');
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			LogTools.warnLog("读取" + file + "失败：" + e);
			// Lines read before the error are discarded.
			return "";
		}
		return sb.toString();
	}

	/**
	 * 上传一类记录：POST type、log、Sign 到 /uploadLog。成功（rstcode 200）返回响应文本，失败返回 ""
	 */
	public static String upLoad(String type, String log) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("log", log);
		// The signature covers only type and log, because it is computed before Sign itself is put
		// in.
		params.put("Sign", Utils.getSign(params));
		try {
			String result = HttpUtil.postRequest(ConstantValue.SERVER_MALL + "/uploadLog", params);
			// A numeric 200 also matches, because optString turns it into text. An answer that is
			// not JSON throws and ends in the catch below.
			if (result != null && "200".equals(new JSONObject(result).optString("rstcode"))) {
				return result;
			}
			LogTools.warnLog("上传" + type + "失败：" + result);
		} catch (Exception e) {
			LogTools.warnLog("上传" + type + "失败：" + e);
		}
		return "";
	}
}
