/*
 * Abstract CallBackInterface that also carries a ChapterInfo; subclasses supply callBack and can
 * read the chapter stored beforehand.
 */
package com.tallatix.android.model;

public abstract class CallBackBookOrder implements CallBackInterface {
	private ChapterInfo chapterInfo;

	public ChapterInfo getChapterInfo() {
		return chapterInfo;
	}

	public void setChapterInfo(ChapterInfo chapterInfo) {
		this.chapterInfo = chapterInfo;
	}
}
