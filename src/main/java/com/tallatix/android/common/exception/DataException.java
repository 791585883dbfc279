package com.tallatix.android.common.exception;

/**
 * AppException subtype for data errors. The no-argument form passes an empty message.
 */
public class DataException extends AppException {
	
	private static final long serialVersionUID = 1L;

	public DataException(){
		super("");
	}
	
	public DataException(String msg){
		super(msg);
	}

	public DataException(Throwable cause){
		super(cause);
	}
	
	public DataException(String message, Throwable cause){
		super(message, cause);
	}
}
