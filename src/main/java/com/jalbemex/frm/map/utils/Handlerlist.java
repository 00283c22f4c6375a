/*
 * A process-wide, lazily created list of Handlers. It sends each notification out as a separate
 * Message to every registered Handler.
 */
package com.jalbemex.frm.map.utils;

import android.os.Handler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The screens' Handlers that hear of the map download: each notification (what 103 progress in
 * arg2, 104 failure with its code in arg2) goes as a Message to every registered Handler, from any
 * thread.
 */
public class Handlerlist {

	private static Handlerlist instance;

	private final CopyOnWriteArrayList<Handler> mHandlers = new CopyOnWriteArrayList<Handler>();

	public static synchronized Handlerlist getInstance() {
		if (instance == null) {
			instance = new Handlerlist();
		}
		return instance;
	}

	public void addHandler(Handler handler) {
		if (handler != null) {
			// A Handler added twice is still called only once, and it stays held until
			// removeHandler.
			mHandlers.addIfAbsent(handler);
		}
	}

	public void removeHandler(Handler handler) {
		mHandlers.remove(handler);
	}

	public void notifications(int what, int arg1, int arg2) {
		// The copy-on-write list lets this loop run while another thread adds or removes Handlers.
		// Each message is handled on its own Handler's thread.
		for (Handler handler : mHandlers) {
			handler.obtainMessage(what, arg1, arg2).sendToTarget();
		}
	}
}
