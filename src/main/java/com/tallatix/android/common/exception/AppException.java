package com.tallatix.android.common.exception;

/**
 * Should not create this kind of exception. For application specific
 * situations, see the sub-exception classes.
 * 
 */
public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	public AppException() {

	}

	public AppException(String message) {
		super(message);
	}

	public AppException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public AppException(Throwable cause) {
		super(cause);
	}
}
