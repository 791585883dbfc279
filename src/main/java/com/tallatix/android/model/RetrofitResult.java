package com.tallatix.android.model;

/**
 * Envelope of an app-server reply on the Call path, parsed by Gson: {code, message, data}.
 * Code 100 is success (RetrofitCallback).
 */
public class RetrofitResult<T> {
	private int code;
	private String message;
	private T data;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public T getData() {
		return data;
	}
}
