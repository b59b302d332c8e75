/*
 * Wraps the cause of a database failure, with an optional message, in the app's own exception
 * type.
 */
package com.cyvotia.app724738.error;

/**
 * Raised when a database script or statement fails.
 */
public class DBException extends CyvoTiaException {

	private static final long serialVersionUID = 1L;

	public DBException(Throwable t) {
		super(t);
	}

	public DBException(String msg, Throwable t) {
		super(msg, t);
	}
}
