/*
 * Read-only domain string and button list, the same two field types as ChoiceHobbyResult under a
 * different list name.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.YuTangNativeButton;
import java.util.List;

public class YuTangNativeBarResult {
	private List<YuTangNativeButton> buttons;
	private String bookbarDomain;

	public String getBookbarDomain() {
		return bookbarDomain;
	}

	public List<YuTangNativeButton> getButtons() {
		return buttons;
	}
}
