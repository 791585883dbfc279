/*
 * Two read-only score values kept as strings rather than numbers, null until filled.
 */
package com.tallatix.android.model.json.result;

public class CreditsDetailResult {
	private String usablesocre;
	private String expiringscore;

	public String getUsablesocre() {
		return usablesocre;
	}

	public String getExpiringscore() {
		return expiringscore;
	}
}
