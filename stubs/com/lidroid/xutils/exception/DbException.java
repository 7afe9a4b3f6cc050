/*
 * Working replacement of the part of xUtils 2 (not served by any registry) that the app calls:
 * a failed DbUtils call (SQLite error, or a bean that cannot be read or written).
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
