/*
 * Callers set dadian on the request, and the reply's data is parsed into a CreditsDetailResult.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.CreditsDetailResult;

public class CreditsDetail extends BaseBeen {
	private String dadian;
	private CreditsDetailResult data;

	public void setDadian(String dadian) {
		this.dadian = dadian;
	}

	public CreditsDetailResult getData() {
		return data;
	}
}
