/*
 * Request without parameters; the reply's data parses into a CreditsUrlResult.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.CreditsUrlResult;

public class CreditsUrl extends BaseBeen {
	private CreditsUrlResult data;

	public CreditsUrlResult getData() {
		return data;
	}
}
