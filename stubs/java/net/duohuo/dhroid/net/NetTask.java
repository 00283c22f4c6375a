/*
 * Working replacement for dhroid's NetTask, written from this app's use: the callback of one DhNet
 * request. doInBackground runs on the worker thread, then doInUI on the UI thread (main Looper) for
 * each reply delivered; onErray on the UI thread when the request failed (no connection, non-2xx).
 * transfer: 1 for a reply taken from the cache, 0 for a reply from the network.
 * (Only private members besides the callbacks, so that nothing shadows the callers' own names.)
 */
package net.duohuo.dhroid.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.duohuo.dhroid.util.LogTools;

public abstract class NetTask {
	private static Handler uiHandler;

	private final Context taskContext;

	public NetTask(Context context) {
		this.taskContext = context;
	}

	/** On the worker thread, before doInUI gets the same response. */
	public void doInBackground(Response response) {
	}

	public abstract void doInUI(Response response, Integer transfer);

	/** On the UI thread when the request failed. */
	public void onErray(Response response) {
		LogTools.warnLog("网络请求失败：" + response);
	}

	static Context contextOf(NetTask task) {
		return task.taskContext;
	}

	static void deliver(final NetTask task, final Response response, final int transfer) {
		try {
			task.doInBackground(response);
		} catch (RuntimeException e) {
			LogTools.warnLog("doInBackground: " + e);
		}
		post(new Runnable() {
			@Override
			public void run() {
				task.doInUI(response, transfer);
			}
		});
	}

	static void fail(final NetTask task, final Response response) {
		post(new Runnable() {
			@Override
			public void run() {
				task.onErray(response);
			}
		});
	}

	private static synchronized void post(Runnable r) {
		if (uiHandler == null) {
			uiHandler = new Handler(Looper.getMainLooper());
		}
		uiHandler.post(r);
	}
}
