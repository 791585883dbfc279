package com.tallatix.android.common.exception;

/**
 * Wraps any Throwable as an AppException cause.
 */
public class WrappedException extends AppException {

	private static final long serialVersionUID = 1L;

	public WrappedException(Throwable throwable){
		super(throwable);
	}
}
