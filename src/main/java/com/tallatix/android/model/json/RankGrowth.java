/*
 * Wraps a RankGrowthResult one level deep, reached as getData().getGrowth(); either step yields
 * null if never filled.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.RankGrowthResult;

public class RankGrowth extends BaseBeen {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private RankGrowthResult growth;

		public RankGrowthResult getGrowth() {
			return growth;
		}
	}
}
