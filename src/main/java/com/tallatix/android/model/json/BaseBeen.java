package com.tallatix.android.model.json;

/**
 * A request posted through UserActions.postBeen, and the reply it is read back into: the request's
 * own fields are sent as parameters, and the reply envelope {code, message, data} is parsed into
 * an object of the request's class (each subclass declares the type of its data). The path of
 * each request class is in RequestConfig.
 */
public class BaseBeen {
	private int code;
	private String message;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
