/*
 * One page of score-income entries plus an int hasNext flag; the list reads null and the flag 0
 * unless filled from outside.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

public class CreditsListResult {
	private int hasNext;
	private List<CreditsListResultInfo> userScoreIncomeList;

	public int getHasNext() {
		return hasNext;
	}

	public List<CreditsListResultInfo> getUserScoreIncomeList() {
		return userScoreIncomeList;
	}
}
