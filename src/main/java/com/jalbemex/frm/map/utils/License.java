/*
 * Fetches a license value from the network for the configured key and app package, checks it, and
 * caches a checked value in a local file. fetchlicense posts the key; when the request completes
 * and was not interrupted, lisenceSetVal parses the reply on a new thread. An empty reply retries
 * after one second. Otherwise the reply is split into deadline and value, checked by lisenceValid,
 * and then either the release URL root is cleared or the values are written by writeLicenceFile.
 * readLicenceFile reads that file back into the same shared static fields.
 */
package com.jalbemex.frm.map.utils;

import android.os.Environment;

import com.jalbemex.frm.map.XunluMap;
import com.jalbemex.frm.map.network.NetworkService;
import com.jalbemex.frm.map.network.NetworkTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class License {
	/**
	 * Read once, when the class is first initialized.
	 */
	public static String licenseKey = XunluMap.getmLicenseKey();
	/**
	 * Overwritten by lisenceSetVal and readLicenceFile; lisenceValid compares it with an MD5
	 * string.
	 */
	public static String licenseVal = "123";
	/**
	 * lisenceValid parses this as an int count of seconds since the epoch.
	 */
	public static String deadline = "111";
	public static String pakageName = "1.1";
	/**
	 * Holds the outcome of the most recent lisenceValid call.
	 */
	private static boolean result=false;
	/**
	 * Kept so the completion listener can check whether this request was interrupted.
	 */
	private static NetworkTask mNetworkTask=null;
	private static final String licenceFile = "2ea7310c714186a1b6085024efa8ff4b";
	/**
	 * Separates the three fields of the cached file: first field, license value, deadline.
	 */
	private static final String licenceSpit = "#";
	private static final String KEY_LICENSE_KEY = "key";
	private static final String KEY_LICENSE_USERID = "id_phone";
	private static final String KEY_LICENSE_PAKAGE = "packages";
	private String key;
	private String mUrl = null;
	private String mUserId = null;
	
	
	/**
	 * Returns true only when the file's first field equals data. For example, content "X#ab#99"
	 * with data "X" sets licenseVal "ab" and deadline "99". A missing file, an empty file or a
	 * missing separator makes a substring call throw, and the exception is caught so the method
	 * returns false.
	 */
	public static boolean readLicenceFile(String data) {
		boolean rest = false;
		String val = readFile(Constants.MAP_PATH + licenceFile);
		try {
			int index1 = val.indexOf(licenceSpit);
			int index2 = val.indexOf(licenceSpit, index1 + 1);
			String ldata = val.substring(0, index1);
			if (ldata.equals(data)) {
				licenseVal = val.substring(index1 + 1, index2).trim();
				deadline = val.substring(index2 + 1).trim();
				rest = true;
			}
		} catch (Exception e) {

		}
		return rest;
	}

	public static void fetchlicense() {
		mNetworkTask =NetworkService.postlicense(licenseKey, XunluMap.getContext().getPackageName(),
				new NetworkTask.OnNetworkTaskPrepareListener() {
					@Override
					public void onNetworkTaskPrepare() {
					}
				}, new NetworkTask.OnNetworkTaskCompleteListener() {
					@Override
					public void onNetworkTaskComplete(String result) {
						if(!mNetworkTask.isInterrupted()){
							lisenceSetVal(result);
						}
					}
				});
	}

	private static void lisenceSetVal(final String val) {
		Thread thread = new Thread() {
			@Override
			public void run() {
				// An empty reply waits one second and posts again from this thread, so retries
				// continue for as long as replies stay empty.
				if (MapUtils.isEmpty(val)) {
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					fetchlicense();
				} else {
					String revString="";
					// Text before "<response>" is dropped; if the tag is absent, an empty string
					// goes to XmlHelper.
					int indexXml = val.indexOf("<response>");
					if(indexXml>=0){
						revString=val.substring(indexXml);
					}
					String recStr = XmlHelper.getValue(revString, "license");
					// Splits at the first underscore: "99_ab" gives deadline "99" and value "ab".
					// Both parts must be non-empty, otherwise the earlier values stay and are
					// still checked.
					int index = recStr.indexOf("_");
					if (index > 0 && index + 1 < recStr.length()) {
						deadline = recStr.substring(0, index);
						licenseVal = recStr.substring(index + 1).trim();
					}
					boolean rest = lisenceValid(licenseKey, deadline,
							licenseVal);
					if(!rest){
						Constants.URL_ROOT_RELEASE = "";
					}else{
					// Stores the current day as the first field, which readLicenceFile later
					// matches against its argument.
					writeLicenceFile(StringHelper.getCurrentDay());
					}
					super.run();
				}
			}

		};
		thread.start();
	}

	/**
	 * Valid only when val equals the MD5 of key followed by the package name and the current time
	 * in seconds is below data. A non-numeric data makes parseInt throw out of this method.
	 */
	private static boolean lisenceValid(String key, String data, String val) {
		boolean rest = false;
		String md5 = MapUtils.toMd5(key+XunluMap.getContext().getPackageName());
		if (!val.equals(md5)) {
			result = rest;
		} else {
			long nowTime=System.currentTimeMillis();
			if ((System.currentTimeMillis()/1000) < Integer.parseInt(data)) {
				result = true;
				rest = true;
			} else {
				result = false;
			}
		}
		return rest;
	}

	public static void writeLicenceFile(String data) {
		// The old file is deleted first because fstream appends.
		deleteFile(Constants.MAP_PATH + licenceFile);
		fstream(Constants.MAP_PATH + licenceFile, data + licenceSpit
				+ licenseVal + licenceSpit + deadline);
		
	}

	/**
	 * Returns "" when the path is missing or is a directory. Otherwise it reads 1024-byte chunks
	 * and decodes each whole buffer with the default charset.
	 */
	public static String readFile(String fileName) {
		StringBuffer sb = new StringBuffer();
		File file = new File(fileName);
		String val = "";

		if (file.exists() && !file.isDirectory()) {
			try {
				FileInputStream fis = new FileInputStream(file);
				byte[] buf = new byte[1024];

				while (fis.read(buf) != -1) {
					sb.append(new String(buf));
					buf = new byte[1024];// 重新生成，避免和上次读取的数据重复
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			val = sb.toString();
		}
		return val;
	}

	public static void deleteFile(String fileName) {
		File dfile = new File(fileName);
		if (dfile.exists())
			dfile.delete();
	}

	/**
	 * Appends the bytes of item, creating the file if needed. It writes nothing when the storage
	 * state is null, and it prints and swallows any exception.
	 */
	public static void fstream(String fileName, String item) {
		try {
			String status = Environment.getExternalStorageState();
			if (status == null) {
				return;
			}

			File logFile = new File(fileName);
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
			FileOutputStream fLogFile = new FileOutputStream(logFile, true);

			// 向文件中追加字符串
			fLogFile.write(item.getBytes());
			fLogFile.close();
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}
}
