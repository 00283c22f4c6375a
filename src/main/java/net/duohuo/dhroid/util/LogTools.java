/*
 * Static helpers write messages to the Android log under the fixed tag Hutils: warnLog at error
 * level, infoLog at info level.
 */
package net.duohuo.dhroid.util;

import android.content.Context;
import android.util.Log;

/**
 * 日志信息
 */
public class LogTools {

	private Context mContext = null;
	private static String TAG = "Hutils";
	
	public LogTools(){
		
	}
	public LogTools(Context cont){
		this.mContext = cont;
	}

	/**
	 * 错误信息
	 */
	public static void warnLog(String KContent)
	{
		Log.e(TAG, KContent);
	}
	
	
	
	/**
	 * 普通信息
	 */
	public static void infoLog(String KContent)
	{
		Log.i(TAG, KContent);
	}

}
