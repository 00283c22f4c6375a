/*
 * Static helpers for fetching map files: environment checks, directory setup, and a download that
 * writes to a .tmp file. The download checks the file's MD5 with the server through checkmd5 and
 * only then copies it over the stored map. creatDir must succeed before any download, because it
 * sets savePath1, the target directory DownImap passes in. Progress and errors go to Handlerlist
 * as UI events unless the shared static update flag is set. fileDown wraps fileDownOnly and clears
 * that flag afterwards. Stored files are named by the MD5 of the file name in the URL, so callers
 * find them again by hashing the same name.
 */
package com.jalbemex.frm.map.filedown;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.jalbemex.frm.map.XunluMap;
import com.jalbemex.frm.map.XunluMapApp;
import com.jalbemex.frm.map.utils.Constants;
import com.jalbemex.frm.map.utils.Handlerlist;
import com.jalbemex.frm.map.utils.MD5Util;
import com.jalbemex.frm.map.utils.MapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

public class DownUtil {
	public static String path1 = "/rtmap/map";
	/**
	 * Set by creatDir, and null until creatDir has succeeded once.
	 */
	public static String savePath1;
	/**
	 * When true, fileDownOnly sends no progress or error events and shows no toast. The flag is
	 * static, so it applies to every download running at that moment.
	 */
	public static boolean update = false;
	public static int fileSize2 = 0;
	public static int downLoadSize = 0;
	public static final int FAIL = -1;

	public static boolean isExistSdCard() {
		boolean flag = true;
		// Returns true only when the external storage state is MEDIA_MOUNTED. Read-only or removed
		// storage counts as absent.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			flag = false;
		}
		return flag;
	}

	/**
	 * Creates the map directory if needed and stores its path in savePath1.
	 */
	public static boolean creatDir(String savePath) {
		boolean flag = false;
		// The directory is Constants.MAP_PATH without its last character.
		File file = new File(Constants.MAP_PATH.substring(0, Constants.MAP_PATH.length() - 1));
		if (!file.exists()) {
			// The return value of mkdirs is not used. Success is judged by whether the directory
			// exists afterwards, and savePath1 keeps its old value when it does not.
			file.mkdirs();
			if (file.exists()) {
				flag = true;
				savePath1 = file.getAbsolutePath();
			}
		} else {
			flag = true;
			savePath1 = file.getAbsolutePath();
		}
		return flag;
	}
 
	/**
	 * copy file
	 * 
	 * @param oldPath
	 * @param newPath
	 */
	public static void copyFile(String oldPath, String newPath) {
		try {
			int byteread = 0;
			File oldfile = new File(oldPath);
			// A missing source file does nothing, and any I/O error is only printed, so callers
			// cannot tell whether newPath was written.
			if (oldfile.exists()) { 
				try (InputStream inStream = new FileInputStream(oldPath);
						FileOutputStream fs = new FileOutputStream(newPath)) {
					byte[] buffer = new byte[1444];
					while ((byteread = inStream.read(buffer)) != -1) {
						fs.write(buffer, 0, byteread);
					}
				}
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}

	/**
	 * check Net is right.
	 * 
	 * @param context
	 */
	public static boolean checkNet(Context context) {
		boolean flag = false;

		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifiNetwork = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobileNetwork = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		// A network that is still connecting counts as available, so it passes the check.
		if ((wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()) || (mobileNetwork != null && mobileNetwork.isConnectedOrConnecting())) {
			flag = true;
		}
		return flag;
	}	

	public static String fileDown(String url_a, String path) {
		String downloadname = fileDownOnly(url_a, path);
		// update is cleared after every download, so a caller that wants a silent download must
		// set it again each time.
		update = false;
		return downloadname;
	}

	/**
	 * Asks the server whether the given MD5 matches the map file.
	 */
	public static boolean checkmd5(String filename, String md5) {
		// The request carries the device id from TelephonyManager and the plain file name, such as
		// "12_3.imap".
		TelephonyManager tm = (TelephonyManager) XunluMap.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		String xmlDoc = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><request>";
		xmlDoc += "<id_phone>" + imei + "</id_phone>";
		xmlDoc += "<imap>" + filename + "</imap>";
		xmlDoc += "</request>";

		String responseStr = check_md5(xmlDoc, Constants.URL_ROOT_RELEASE + "api_imap_check.php");
		if (responseStr == null || responseStr.equals("")) return false;

		// The server's answer is the text between <check> and </check>. It is compared, ignoring
		// case, with the local MD5 string.
		int start = responseStr.indexOf("<check>") + "<check>".length();
		int end = responseStr.indexOf("</check>");
		String recStr = responseStr.substring(start, end);

		if (recStr == null || recStr.equals("")) return false;
		return md5.equalsIgnoreCase(recStr);
	}

	private static String check_md5(String request, String url) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("para", request);
		return MapUtils.upload(url, params);
	}

	/**
	 * Downloads into a .tmp file, verifies its MD5 with the server and then
	 * copies it in place. Returns the downloaded file name, or "" on failure.
	 */
	public static String fileDownOnly(String url_a, String path) {
		String finished = "";
		if (!"".equals(url_a)) {
			// The local name is the MD5 of the URL's last segment, for example md5("12_3.imap").
			// This matches the name UpdateImap reads versions from.
			int slash = url_a.lastIndexOf("/");
			// this download's own name, size and result: several may run at once
			String fileName = MD5Util.md5(url_a.substring(slash + 1));
			int fileSize = 0;
			FileOutputStream output = null;
			InputStream input = null;
			try {
				URL url = new URL(url_a);
				URLConnection conn = url.openConnection();
				// Progress events go out at 10 before connecting and at 20 once connected, then
				// rise from 20 to 100 while reading.
				Handlerlist.getInstance().notifications(Constants.UIEVENT_PROGRESS, 0, 10);
				conn.setConnectTimeout(10000);
				// Asking for identity encoding means no compression, so getContentLength matches
				// the bytes read and the progress math holds.
				conn.setRequestProperty("Accept-Encoding", "identity");
				conn.connect();
				Handlerlist.getInstance().notifications(Constants.UIEVENT_PROGRESS, 0, 20);
				input = conn.getInputStream();
				fileSize = conn.getContentLength();
				// An unknown length (-1) or an empty body counts as failure and returns "" at
				// once. The finally block still closes the stream.
				if (fileSize <= 0) {
					if (!update) {
						Handlerlist.getInstance().notifications(Constants.UIEVENT_ERROR, fileSize, Constants.ERROR_FileNotFind);
						Toast.makeText(XunluMapApp.app.getApplicationContext(), "您的网络有些问题，请重新试试", Toast.LENGTH_SHORT).show();
					}
					return finished;
				}
				// Any .tmp file left from an earlier try is removed first.
				if (MapUtils.checkFile(path + "/" + fileName + ".tmp")) {
					File file = new File(path + "/" + fileName + ".tmp");
					file.delete();
				}
				output = new FileOutputStream(path + "/" + fileName + ".tmp");
				byte buffer[] = new byte[4096];
				int temp = 0;
				int len = 0;
				while ((len = input.read(buffer)) != -1) {
					output.write(buffer, 0, len);
					// Example: with fileSize 4000 and 2000 bytes read, num = 2000*80/4000 + 20 =
					// 60. The long multiply keeps temp*80 from overflowing int on large files.
					temp += len;
					if (!update) {
						// progress from 20 to 100
						int num = (int) (temp * 80L / fileSize) + 20;
						if (num == 0) {
							num = 1;
						}
						Handlerlist.getInstance().notifications(Constants.UIEVENT_PROGRESS, 0, num);
					}
				}
				File filetemp = new File(path + "/" + fileName + ".tmp");
				// The server is asked about the plain name, not the hashed one. Only a match
				// replaces the stored map; otherwise the old file stays and "" is returned.
				boolean mcheck = checkmd5(url_a.substring(url_a.lastIndexOf("/") + 1), MD5Util.getFileMD5String(filetemp));
				if (mcheck) {
					if (MapUtils.checkFile(path + "/" + fileName)) {
						File file = new File(path + "/" + fileName);
						file.delete();
					}
					// The old file is deleted first, then the checked .tmp file is copied into its
					// place.
					copyFile(path + "/" + fileName + ".tmp", path + "/" + fileName);
					finished = url_a.substring(url_a.lastIndexOf("/") + 1);
				} 
				if (MapUtils.checkFile(path + "/" + fileName + ".tmp")) {
					File file = new File(path + "/" + fileName + ".tmp");
					file.delete();
				}
				return finished;
			} catch (Exception e) {
				// Any exception, including a connect timeout after 10 s, returns "".
				if (!update) {
					Handlerlist.getInstance().notifications(Constants.UIEVENT_ERROR, fileSize, Constants.ERROR_FailDownLoad);
				}
				finished = "";
			} finally {
				try {
					if (MapUtils.checkFile(path + "/" + fileName + ".tmp")) {
						File file = new File(path + "/" + fileName + ".tmp");
						file.delete();
					}
					if (output != null) {
						output.close();
					}
					if (input != null) {
						input.close();
					}
				} catch (Exception e) {
				}
			}
		}
		return finished;
	}
}
