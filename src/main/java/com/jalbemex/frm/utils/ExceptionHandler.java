/*
 * Installed once, through getInstence, as the process-wide handler for uncaught exceptions. It
 * logs the thread name and stack trace, then hands the crash to the handler that was in place
 * before.
 */
package com.jalbemex.frm.utils;

import android.content.Context;
import android.util.Log;

/**
 * 全局未捕获异常：记录日志后交给系统原来的处理器
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static ExceptionHandler instance;
	private final Context mContext;
	private final Thread.UncaughtExceptionHandler mDefaultHandler;

	private ExceptionHandler(Context context) {
		// The application context is kept so that a crashing Activity is not held.
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	public static synchronized ExceptionHandler getInstence(Context context) {
		if (instance == null) {
			instance = new ExceptionHandler(context);
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		LogTools.warnLog("程序异常(" + mContext.getPackageName() + ", 线程 " + thread.getName() + ")：\n"
				+ Log.getStackTraceString(ex));
		if (mDefaultHandler != null) {
			// When there was no previous handler, the exception is only logged.
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
