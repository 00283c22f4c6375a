/*
 * Working replacement for xUtils 2's DbException, written from this app's calls: what every DbUtils
 * call throws when the database refuses it.
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
