/*
 * Holds a list of hot-word strings, which is null when not filled.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

public class YuTangSearchHotWordResult {
	private List<String> hotWords;

	public List<String> getHotWords() {
		return hotWords;
	}
}
