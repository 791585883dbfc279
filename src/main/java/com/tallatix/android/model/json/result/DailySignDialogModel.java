/*
 * Read-only dialog data: an int sign count, a boxed gift offset, a list of DailySignModel days, a
 * book list and a name.
 */
package com.tallatix.android.model.json.result;

import com.tallatix.android.model.BookInfo;
import java.util.List;

public class DailySignDialogModel {
	private int havesignTimes;
	/**
	 * Boxed, so it is null when absent, and unboxing it without a check would throw.
	 */
	private Integer offsetGiftDay;
	private List<DailySignModel> dailyAttendanceSets;
	private List<BookInfo> books;
	private String name;

	public int getHavesignTimes() {
		return havesignTimes;
	}

	public Integer getOffsetGiftDay() {
		return offsetGiftDay;
	}

	public List<DailySignModel> getDailyAttendanceSets() {
		return dailyAttendanceSets;
	}

	public List<BookInfo> getBooks() {
		return books;
	}

	public String getName() {
		return name;
	}
}
