package com.tallatix.android.common.exception;

/**
 * AppException with an integer error type that callers can compare against the TYPE_ constants.
 */
public class TypedException extends AppException {
	public static final int TYPE_1 = 1;
	public static final int TYPE_2 = 2;
	public static final int TYPE_3 = 3;

	private static final long serialVersionUID2 = 1L;
	/**
	 * Remains 0, matching no TYPE_ constant, unless the (msg, type) constructor is used.
	 */
	private int errorType;

	public int getErrorType() {
		return errorType;
	}

	public TypedException() {

	}

	public TypedException(String message) {
		super(message);
	}

	public TypedException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public TypedException(String msg, int type) {
		super(msg);
		errorType = type;
	}

}
