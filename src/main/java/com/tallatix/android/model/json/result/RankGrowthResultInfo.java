/*
 * One row of the level table, holding threshold, level, status and reward fields; every field is a
 * boxed Integer that may be null.
 */
package com.tallatix.android.model.json.result;

public class RankGrowthResultInfo {
	private Integer growthValue;
	private Integer growthLevel;
	private Integer status;
	private Integer tadou;
	private Integer point;
	private Integer bookZoneId;

	public Integer getGrowthValue() {
		return growthValue;
	}

	public Integer getGrowthLevel() {
		return growthLevel;
	}

	public Integer getStatus() {
		return status;
	}

	/**
	 * This is the only setter, so status is the one field callers may change in place after the
	 * row is built.
	 */
	public void setStatus(Integer status) {
		this.status = status;
	}

	public Integer getTadou() {
		return tadou;
	}

	public Integer getPoint() {
		return point;
	}

	public Integer getBookZoneId() {
		return bookZoneId;
	}
}
