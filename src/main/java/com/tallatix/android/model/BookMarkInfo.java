/*
 * Mutable bookmark record: a row id, a chapter's ID and number, and an offset. The accessors store
 * and return values unchanged, and every int starts at 0 until set.
 */
package com.tallatix.android.model;

public class BookMarkInfo {
	private int _id;
	private String chapterID;
	private int chapterNum;
	private int offset;

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getChapterID() {
		return chapterID;
	}

	public void setChapterID(String chapterID) {
		this.chapterID = chapterID;
	}

	public int getChapterNum() {
		return chapterNum;
	}

	public void setChapterNum(int chapterNum) {
		this.chapterNum = chapterNum;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}
}
