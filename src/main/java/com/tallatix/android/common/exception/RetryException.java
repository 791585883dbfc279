package com.tallatix.android.common.exception;

/**
 * AppException with the fixed message "RetryException" and no cause.
 */
public class RetryException extends AppException {

	public RetryException() {
		super("RetryException");
	}
}
