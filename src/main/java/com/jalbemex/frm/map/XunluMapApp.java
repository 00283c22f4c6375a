/*
 * Application subclass that publishes itself through the static app field and gives its context to
 * the XunluMap singleton at start. It also keeps the telephony service for device-id lookups.
 */
package com.jalbemex.frm.map;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

public class XunluMapApp extends Application {
	public static XunluMapApp app;
	private TelephonyManager mTelephonyManager;
	@Override
	public void onCreate()
	{
		app = this;
		XunluMap.getInstance().setContext(this);
		mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	}
	public String getDeviceId_2()
	{
		// Returns null when the telephony service was not obtained in onCreate.
		if(mTelephonyManager==null)return null;
		return mTelephonyManager.getDeviceId();
	}
	public String getPakagename()
	{
		return getPackageName();
	}
}
