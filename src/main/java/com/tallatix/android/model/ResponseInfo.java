package com.tallatix.android.model;

/**
 * Status and message of a legacy reply (status 100 = OK). RequestConfig fills it from the
 * envelope's code and message.
 */
public class ResponseInfo {
	private int status;
	private String message;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
