/*
 * setPageno picks the page, which defaults to 0, and getData returns the parsed CreditsListResult.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.CreditsListResult;

public class CreditsList extends BaseBeen {
	private int pageno;
	private CreditsListResult data;

	public void setPageno(int pageno) {
		this.pageno = pageno;
	}

	public CreditsListResult getData() {
		return data;
	}
}
