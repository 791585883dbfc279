/*
 * Pairs an exchange code set by the caller with the ExchangeGiftResult read back through getData.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.ExchangeGiftResult;

public class ExchangeGift extends BaseBeen {
	private String ecode;
	private ExchangeGiftResult data;

	public void setEcode(String ecode) {
		this.ecode = ecode;
	}

	public ExchangeGiftResult getData() {
		return data;
	}
}
