/*
 * Lazily creates one shared Config that wraps the telephony service taken from XunluMap's context,
 * so XunluMap must already hold a context before the first getInstance call. The device id, the
 * line number and the carrier label each return null when no telephony service was obtained.
 * Density lives in a static field: setDensity writes it through an instance, getDensity reads it
 * without one, and it reads 0 until it is set.
 */
package com.jalbemex.frm.map.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.jalbemex.frm.map.XunluMap;

public class Config {

	private String mServer;
	private TelephonyManager mTelephonyManager;
	
	private static Config instance;
	
	private static float mDensity;
	
	private Config() {
		mTelephonyManager = (TelephonyManager) XunluMap.getInstance().getContext().getSystemService(Context.TELEPHONY_SERVICE);
		mServer = "";
	}
	
	public static Config getInstance() {
		if (instance == null) {
			instance = new Config();
		}
		return instance;
	}
	
	public static float getDensity() {
		return mDensity;
	}
	
	public void setDensity(float density) {
		mDensity = density;
	}
	
	public String getDeviceId() {
		return mTelephonyManager == null ? null : mTelephonyManager.getDeviceId();
	}
	
	public String getServer() {
		return mServer;
	}
	
	public void setServer(String server) {
		this.mServer = server;
	}
	
	public String getTel() {
		return mTelephonyManager == null ? null : mTelephonyManager.getLine1Number();
	}
	
	public String getOperatorName() {
		String ProvidersName = null;
		if(mTelephonyManager == null) {
			return ProvidersName;
		}
		String IMSI = mTelephonyManager.getSubscriberId();
		if(IMSI == null) {
			return ProvidersName;
		}
		// The carrier is chosen by the start of the IMSI, and two prefixes share one label; an
		// unlisted prefix leaves the result null.
		if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
			ProvidersName = "中国移动";
		} else if (IMSI.startsWith("46001")) { 
			ProvidersName = "中国联通";
		} else if (IMSI.startsWith("46003")) { 
			ProvidersName = "中国电信";
		}
		return ProvidersName;
	}
	
}
