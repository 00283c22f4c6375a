/*
 * Builds the parameter map for an update check and hands it, with the request tag and listener, to
 * a NetTask aimed at api_info.php under the server API base. The device model comes from
 * Build.MODEL and the device id from MainApplication.
 */
package com.jalbemex.frm.engine.impl;

import com.jalbemex.frm.ConstantValue;
import android.os.Build;

import com.jalbemex.frm.appliction.MainApplication;
import com.jalbemex.frm.engine.CheckUpdateEngine;
import com.jalbemex.frm.http.NetTask;

import java.util.HashMap;

public class CheckUpDateEngineImpl implements CheckUpdateEngine {
	@Override
	/**
	 * check up date
	 */
	public void postCheckUpDate(int tag,NetTask.NetTaskResponseListener responseListener,String version) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		parameters.put("phone_model", Build.MODEL);
		parameters.put("id_phone", MainApplication.deviceId);
		parameters.put("version", version);
		// Fixed values, sent the same on every call.
		parameters.put("id_apk", "8");
		parameters.put("apk_release_no", "1");
		NetTask task = new NetTask(tag,ConstantValue.SERVER_API + "/api_info.php",responseListener);
		task.execute(parameters);
	}
}
