/*
 * A checked exception that adds nothing to Exception. Each constructor passes the message and
 * cause straight to the superclass.
 */
package com.cyvotia.app724738.error;

/**
 * 
 * Generic Exception class
 * 
 */
public class CyvoTiaException extends Exception {

	private static final long serialVersionUID = 8306828300831427693L;

	public CyvoTiaException() {
		super();
	}

	public CyvoTiaException(String msg, Throwable t) {
		super(msg, t);
	}

	public CyvoTiaException(String msg) {
		super(msg);
	}

	public CyvoTiaException(Throwable t) {
		super(t);
	}
}
