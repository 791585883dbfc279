/*
 * Read-only holder of one showTab string, null until filled.
 */
package com.tallatix.android.model.json.result;

public class TaskTagResult {
	private String showTab;

	public String getShowTab() {
		return showTab;
	}
}
