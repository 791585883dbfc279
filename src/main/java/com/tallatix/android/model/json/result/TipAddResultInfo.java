/*
 * Holds a haveBadWord flag that defaults to false and a filterComment string, both only read here.
 */
package com.tallatix.android.model.json.result;

public class TipAddResultInfo {
	private boolean haveBadWord;
	private String filterComment;

	public boolean isHaveBadWord() {
		return haveBadWord;
	}

	public String getFilterComment() {
		return filterComment;
	}
}
