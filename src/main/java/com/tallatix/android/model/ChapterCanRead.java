/*
 * Carries the answer to whether a paid chapter may be read: the response info, a numeric read
 * state, a free-period end time and the chapter concerned.
 */
package com.tallatix.android.model;

/** 请求是否付费章节是否需要购买
 * @className ChapterCanRead
 *
 */
public class ChapterCanRead {
	/* 单章可阅读 */
	public static final int STATE_CAN_READ = 1;

	private ResponseInfo respInfo;
	private int canRead;
	private long freeEndTime;
	private ChapterInfo chapterInfo;
	
	public ResponseInfo getResponseInfo() {
		return respInfo;
	}
	public void setResponseInfo( ResponseInfo respInfo ) {
		this.respInfo = respInfo;
	}
	public int getCanRead() {
		return canRead;
	}
	public void setCanRead( int canRead ) {
		this.canRead = canRead;
	}
	public long getFreeEndTime() {
		return freeEndTime;
	}
	public void setFreeEndTime( long freeEndTime ) {
		this.freeEndTime = freeEndTime;
	}
	/**
	 * Only STATE_CAN_READ (1) means readable; the default 0 and any other value return false.
	 */
	public boolean isCanRead() {
		return this.canRead == STATE_CAN_READ;
	}
	
	public ChapterInfo getChapterInfo() {
		return chapterInfo;
	}
	
	public void setChapterInfo(ChapterInfo chapterInfo) {
		this.chapterInfo = chapterInfo;
	}
}
