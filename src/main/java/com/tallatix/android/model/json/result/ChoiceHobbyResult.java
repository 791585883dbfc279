/*
 * Read-only domain string and list of buttons; both stay null unless filled from outside, since
 * nothing here assigns them.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.YuTangNativeButton;
import java.util.List;

public class ChoiceHobbyResult {
	private String bookbarDomain;
	private List<YuTangNativeButton> boyLabels;

	public String getBookbarDomain() {
		return bookbarDomain;
	}

	public List<YuTangNativeButton> getBoyLabels() {
		return boyLabels;
	}
}
