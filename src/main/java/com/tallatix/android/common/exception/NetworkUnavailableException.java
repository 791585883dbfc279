package com.tallatix.android.common.exception;

/**
 * AppException for missing connectivity. The no-argument form uses a default message.
 */
public class NetworkUnavailableException extends AppException {

	private static final long serialVersionUID = 1L;
	
	public NetworkUnavailableException(){
		this("NetworkNotAvailableException");
	}
	
	public NetworkUnavailableException(String message){
		super(message);
	}
}
