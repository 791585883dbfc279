/*
 * Reads back a description string and a list of RankVipResultInfo, both nested in Data.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.model.json.result.RankVipResultInfo;
import java.util.List;

public class RankVip extends BaseBeen {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String vipdesc;
		/**
		 * Named data like the outer field, so a caller reaches the list as getData().getData().
		 */
		private List<RankVipResultInfo> data;

		public String getVipdesc() {
			return vipdesc;
		}

		public List<RankVipResultInfo> getData() {
			return data;
		}
	}
}
