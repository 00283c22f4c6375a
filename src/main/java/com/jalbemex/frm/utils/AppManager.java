/*
 * A process-wide, lazily created stack of the Activities that register with it, used to finish
 * them and drop them.
 */
package com.jalbemex.frm.utils;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 堆栈管理
 */
public class AppManager {
	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	public static synchronized AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/**
	 * 添加Activity到堆栈
	 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/**
	 * 结束指定的Activity并移出堆栈
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			// Removal comes first, and an activity that is already finishing is not finished
			// again; null is ignored.
			activityStack.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
