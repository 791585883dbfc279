/*
 * Read-only holder of a single url string, null until set from outside.
 */
package com.tallatix.android.model.json.result;

public class CreditsUrlResult {
	private String url;

	public String getUrl() {
		return url;
	}
}
