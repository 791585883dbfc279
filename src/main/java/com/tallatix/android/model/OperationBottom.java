/*
 * Mutable record for a bookshelf slot: a slot ID, a picture URL, a target URL, start and end times
 * as longs, and an int state. The accessors store and return values unchanged, and every number
 * starts at 0.
 */
package com.tallatix.android.model;

public class OperationBottom {
	private String bookshelfSlotsId;
	private String picUrl;
	private String url;
	/**
	 * The start and end setters do not check each other, so any pair of values is accepted as
	 * given.
	 */
	private long startTime;
	private long endTime;
	private int state;

	public String getBookshelfSlotsId() {
		return bookshelfSlotsId;
	}

	public void setBookshelfSlotsId(String bookshelfSlotsId) {
		this.bookshelfSlotsId = bookshelfSlotsId;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}
}
