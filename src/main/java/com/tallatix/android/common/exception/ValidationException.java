package com.tallatix.android.common.exception;

/**
 * AppException for validation failures, with or without a message.
 */
public class ValidationException extends AppException {

	private static final long serialVersionUID = 1L;
	
	public ValidationException(){
		
	}
	
	public ValidationException(String msg){
		super(msg);
	}
}
