/*
 * One score-income entry whose source, date and score are all kept as strings and only read here.
 */
package com.tallatix.android.model.json.result;

public class CreditsListResultInfo {
	private String source;
	private String incomeDate;
	private String score;

	public String getSource() {
		return source;
	}

	public String getIncomeDate() {
		return incomeDate;
	}

	public String getScore() {
		return score;
	}
}
