/*
 * Read-only reply with a username and two int amounts, taquan and growth.
 */
package com.tallatix.android.model.json.result;

public class CheckInGiftResult {
	private String username;
	private int taquan;
	private int growth;

	public String getUsername() {
		return username;
	}

	public int getTaquan() {
		return taquan;
	}

	public int getGrowth() {
		return growth;
	}
}
