/*
 * Read-only summary holding a table of RankGrowthResultInfo rows plus the current value, current
 * level and next threshold; all three are boxed Integers that may be null.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

public class RankGrowthResult {
	private List<RankGrowthResultInfo> levels;
	private Integer currentGrowthValue;
	private Integer currentLevel;
	private Integer nextGrowthValue;

	public List<RankGrowthResultInfo> getLevels() {
		return levels;
	}

	public Integer getCurrentGrowthValue() {
		return currentGrowthValue;
	}

	public Integer getCurrentLevel() {
		return currentLevel;
	}

	public Integer getNextGrowthValue() {
		return nextGrowthValue;
	}
}
