package com.tallatix.android.common.exception;

import com.tallatix.android.model.ResponseInfo;

/**
 * Carries the server's ResponseInfo plus an optional payload.
 */
public class ResponseException extends AppException {

	private static final long serialVersionUID = 1L;
	
	private ResponseInfo responseInfo;
	/**
	 * Stays null unless the two-argument constructor is used.
	 */
	private Object data;

	public ResponseException(ResponseInfo responseInfo){
		this.responseInfo = responseInfo;
	}
	
	public ResponseException(ResponseInfo responseInfo, Object data){
		this.responseInfo = responseInfo;
		this.data = data;
	}
	
	public ResponseInfo getResponseInfo(){
		return responseInfo;
	}

	public Object getData() {
		return data;
	}

}
