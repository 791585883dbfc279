/*
 * Read-only result: a boxed state and gift offset, text lines, DailySignModel day entries, an int
 * sign count and an optional DailyOperationMore block.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

public class DailySignResult {
	/**
	 * Boxed like offsetGiftDay, so both may be null and need a check before unboxing.
	 */
	private Integer state;
	private Integer offsetGiftDay;
	private List<String> contents;
	private List<DailySignModel> dailyAttendanceSets;
	private int havesignTimes;
	private DailyOperationMore dailyOperatingBit;

	public Integer getState() {
		return state;
	}

	public Integer getOffsetGiftDay() {
		return offsetGiftDay;
	}

	public List<String> getContents() {
		return contents;
	}

	public List<DailySignModel> getDailyAttendanceSets() {
		return dailyAttendanceSets;
	}

	public int getHavesignTimes() {
		return havesignTimes;
	}

	public DailyOperationMore getDailyOperatingBit() {
		return dailyOperatingBit;
	}
}
