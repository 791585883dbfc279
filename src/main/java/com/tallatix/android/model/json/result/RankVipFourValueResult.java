/*
 * Four read-only boxed Integers (vipLevel, nextLevel, diffEmpiricValue, nextEmpiricValue); any of
 * them may be null, so check before unboxing.
 */
package com.tallatix.android.model.json.result;

public class RankVipFourValueResult {
	private Integer vipLevel;
	private Integer nextLevel;
	private Integer diffEmpiricValue;
	private Integer nextEmpiricValue;

	public Integer getVipLevel() {
		return vipLevel;
	}

	public Integer getNextLevel() {
		return nextLevel;
	}

	public Integer getDiffEmpiricValue() {
		return diffEmpiricValue;
	}

	public Integer getNextEmpiricValue() {
		return nextEmpiricValue;
	}
}
