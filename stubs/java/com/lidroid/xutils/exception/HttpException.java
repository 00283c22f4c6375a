/*
 * Working replacement for xUtils 2's HttpException, written from this app's calls: handed to
 * RequestCallBack.onFailure when a request gets no answer or an HTTP error status.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
