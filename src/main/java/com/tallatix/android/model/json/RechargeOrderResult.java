/*
 * Holds one int flag, showLoginDialog, read through its getter.
 */
package com.tallatix.android.model.json;

public class RechargeOrderResult {
	private int showLoginDialog;

	public int getShowLoginDialog() {
		return showLoginDialog;
	}
}
