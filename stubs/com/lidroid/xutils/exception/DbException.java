/*
 * Replacement for xUtils 2's DbException: a failed DbUtils operation (the SQLite error is the
 * cause).
 */
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(String detailMessage, Throwable cause) {
		super(detailMessage, cause);
	}
}
