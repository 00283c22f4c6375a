/*
 * Holds one shared xUtils database handle and a helper that posts parameters to the mall server.
 * The static block runs on first use of the class and opens rtmapsh.db, version 1, under the
 * package's files directory, with transactions and debug logging enabled. sendPost builds the full
 * URL from ConstantValue.SERVER_MALL and returns the response string, or null when any exception
 * is thrown.
 */
package com.jalbemex.frm.base;

import com.jalbemex.frm.ConstantValue;
import com.lidroid.xutils.DbUtils;
import com.jalbemex.frm.appliction.MainApplication;
import com.jalbemex.frm.http.HttpUtil;

import java.util.Map;

import org.json.JSONException;

public class BaseEngine {
	public static final String DB_NAME = "rtmapsh.db";
	public static DbUtils db;
	
	static {
		// 创建数据库
		DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(
				MainApplication.getInstance());
		// getInstance() must already return the application at this point. If this class loads
		// before MainApplication.onCreate assigns instance, this call throws NullPointerException
		// and the class fails to initialize.
		String packageName = MainApplication.getInstance()
				.getPackageName();
		daoConfig.setDbDir("data/data/" + packageName + "/files/");
		daoConfig.setDbName(DB_NAME);
		daoConfig.setDbVersion(1);
		db = DbUtils.create(daoConfig);
		db.configAllowTransaction(true);
		db.configDebug(true);
	}
	/**
	 * 通过http客户端的post请求发送参数
	 * 
	 * @param url
	 *            接口的相对地址
	 * @param jsonmap
	 *            需要传输的参数
	 * @return 返回请求访问的结果，失败时为null
	 */
	public String sendPost(String url, Map<String, String> jsonmap) {
		String result = null;
		try {
			// For example, url "user/list" becomes SERVER_MALL + "/user/list". The slash is added
			// without checking whether one is already present.
			url = ConstantValue.SERVER_MALL + "/".concat(url);
			result = HttpUtil.postRequest(url, jsonmap);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
