/*
 * One day entry with int reward amounts and a long date value; only the icon state and the day
 * label have setters.
 */
package com.tallatix.android.model.json.result;

public class DailySignModel {
	private int giftType;
	private int taquan;
	private int score;
	private int growth;
	private int giftIconState;
	private String dayStr;
	private long dateLong;

	public int getGiftType() {
		return giftType;
	}

	public int getTaquan() {
		return taquan;
	}

	public int getScore() {
		return score;
	}

	public int getGrowth() {
		return growth;
	}

	public int getGiftIconState() {
		return giftIconState;
	}

	/**
	 * Lets callers overwrite the parsed icon state in place without rebuilding the entry.
	 */
	public void setGiftIconState(int giftIconState) {
		this.giftIconState = giftIconState;
	}

	public String getDayStr() {
		return dayStr;
	}

	/**
	 * The day label is the other field that can be replaced after the object is built.
	 */
	public void setDayStr(String dayStr) {
		this.dayStr = dayStr;
	}

	public long getDateLong() {
		return dateLong;
	}
}
