/*
 * Working replacement for xUtils 2's ResponseInfo, written from this app's calls: what
 * RequestCallBack.onSuccess receives, the HTTP status and the answer's body.
 */
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
	public final int statusCode;
	public final T result;

	public ResponseInfo(int statusCode, T result) {
		this.statusCode = statusCode;
		this.result = result;
	}
}
