/*
 * One chapter of a batch list: ids, name, number, urls, md5, resource type, price and statuses.
 * Several fields can be overwritten after reading, and chapters sort by number.
 */
package com.tallatix.android.model.json.result;

public class BatchDownloadListResultInfo implements Comparable<BatchDownloadListResultInfo> {
	/**
	 * Has a setter but no getter here.
	 */
	private String bookId;
	private String chapterId;
	private String chapterName;
	private int chapterNum;
	private String chapterUrl;
	private String md5;
	private int resourceType;
	private String resourceUrl;
	private int price;
	private int status;
	/**
	 * Can be set but has no getter here.
	 */
	private int downloadStatus;

	public void setBookId(String bookId) {
		this.bookId = bookId;
	}

	public String getChapterId() {
		return chapterId;
	}

	public String getChapterName() {
		return chapterName;
	}

	public int getChapterNum() {
		return chapterNum;
	}

	public void setChapterNum(int chapterNum) {
		this.chapterNum = chapterNum;
	}

	public String getChapterUrl() {
		return chapterUrl;
	}

	public void setChapterUrl(String chapterUrl) {
		this.chapterUrl = chapterUrl;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public int getResourceType() {
		return resourceType;
	}

	public void setResourceType(int resourceType) {
		this.resourceType = resourceType;
	}

	public String getResourceUrl() {
		return resourceUrl;
	}

	public void setResourceUrl(String resourceUrl) {
		this.resourceUrl = resourceUrl;
	}

	public int getPrice() {
		return price;
	}

	public int getStatus() {
		return status;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}
	
	/** Chapters sort by their number. */
	@Override
	public int compareTo(BatchDownloadListResultInfo other) {
		// Uses comparisons rather than subtraction, so numbers far apart cannot overflow; e.g. 3
		// against 10 gives -1 and 10 against 10 gives 0. Equal numbers compare as 0 even when
		// other fields differ, so a sorted set would keep only one such chapter.
		return chapterNum < other.chapterNum ? -1 : (chapterNum == other.chapterNum ? 0 : 1);
	}
}
