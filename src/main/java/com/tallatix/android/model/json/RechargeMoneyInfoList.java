/*
 * Holds the list of RechargeMoneyInfo amounts, returned as stored.
 */
package com.tallatix.android.model.json;

import java.util.List;

public class RechargeMoneyInfoList {
	private List<RechargeMoneyInfo> amountList;

	public List<RechargeMoneyInfo> getAmountList() {
		return amountList;
	}
}
