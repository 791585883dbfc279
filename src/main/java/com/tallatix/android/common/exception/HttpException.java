package com.tallatix.android.common.exception;

/**
 * AppException that only wraps an underlying HTTP cause.
 */
public class HttpException extends AppException {

	private static final long serialVersionUID = 1L;

	public HttpException(Throwable cause) {
		super(cause);
	}
}
