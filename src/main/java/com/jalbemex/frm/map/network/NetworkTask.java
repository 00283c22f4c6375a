/*
 * An AsyncTask that turns its name-value pairs into a form and posts it through MapUtils.upload,
 * retrying while the answer is null. The prepare listener runs on the UI thread before the
 * background work and must be set before execute. The complete listener then gets the body, or
 * null.
 */
package com.jalbemex.frm.map.network;

import android.os.AsyncTask;

import com.jalbemex.frm.map.utils.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;

/**
 * Posts its form to the url given to execute, off the UI thread, trying up to the given number of
 * times; the prepare listener hears first, the complete listener gets the answer's body (null when
 * every try failed) on the UI thread.
 */
public class NetworkTask extends AsyncTask<String, Void, String> {

	public interface OnNetworkTaskPrepareListener {
		void onNetworkTaskPrepare();
	}

	public interface OnNetworkTaskCompleteListener {
		void onNetworkTaskComplete(String result);
	}

	private final ArrayList<BasicNameValuePair> mParams;
	private final int mTries;
	private OnNetworkTaskPrepareListener mPrepareListener;
	private OnNetworkTaskCompleteListener mCompleteListener;

	public NetworkTask(ArrayList<BasicNameValuePair> params, int tries) {
		mParams = params;
		mTries = tries;
	}

	public void setOnNetworkTaskPrepareListener(OnNetworkTaskPrepareListener listener) {
		mPrepareListener = listener;
	}

	public void setOnNetworkTaskCompleteListener(OnNetworkTaskCompleteListener listener) {
		mCompleteListener = listener;
	}

	/**
	 * True once the task has been cancelled.
	 */
	public boolean isInterrupted() {
		return isCancelled();
	}

	@Override
	protected void onPreExecute() {
		if (mPrepareListener != null) {
			mPrepareListener.onNetworkTaskPrepare();
		}
	}

	@Override
	protected String doInBackground(String... urls) {
		// Pairs with the same name collapse into one, and the last value wins.
		HashMap<String, String> form = new HashMap<String, String>();
		for (BasicNameValuePair pair : mParams) {
			form.put(pair.getName(), pair.getValue());
		}
		String result = null;
		// A tries value of 0 or less still makes one attempt. The loop stops at the first non-null
		// answer or once the task is cancelled, and only urls[0] is used.
		for (int i = 0; i < Math.max(1, mTries) && result == null && !isCancelled(); i++) {
			result = MapUtils.upload(urls[0], form);
		}
		return result;
	}

	@Override
	protected void onPostExecute(String result) {
		// After a cancel, AsyncTask calls onCancelled instead of this, so the listener is not
		// told.
		if (mCompleteListener != null) {
			mCompleteListener.onNetworkTaskComplete(result);
		}
	}
}
