/*
 * Read-only reply holding a ResponseInfo and a binding flag, which defaults to false.
 */
package com.tallatix.android.model;

public class ChangePasswordInfo {
	private ResponseInfo responseInfo;
	private boolean isBinding;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public boolean getIsBinding() {
		return isBinding;
	}
}
