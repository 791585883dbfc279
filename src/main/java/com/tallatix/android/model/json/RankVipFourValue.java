/*
 * Holds a RankVipFourValueResult returned by getData; the class offers no way to set it.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.RankVipFourValueResult;

public class RankVipFourValue extends BaseBeen {
	private RankVipFourValueResult data;

	public RankVipFourValueResult getData() {
		return data;
	}
}
