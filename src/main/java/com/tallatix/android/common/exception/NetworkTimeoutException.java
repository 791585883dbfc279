package com.tallatix.android.common.exception;

/**
 * AppException with the fixed message "NetworkTimeoutException".
 */
public class NetworkTimeoutException extends AppException {

	private static final long serialVersionUID = 1L;

	public NetworkTimeoutException() {
		super("NetworkTimeoutException");
	}
}
