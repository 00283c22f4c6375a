/*
 * Working replacement for xUtils 2's RequestCallBack, written from this app's calls: HttpUtils.send
 * calls onStart, then onSuccess or onFailure, all on the UI thread.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
	public void onStart() {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** msg is the answer's body when the server answered with an error status, else the error's message. */
	public abstract void onFailure(HttpException error, String msg);
}
