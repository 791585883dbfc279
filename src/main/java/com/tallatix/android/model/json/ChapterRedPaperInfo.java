/*
 * Pairs the list of red packet index rows for the current chapter with one red paper image model;
 * both stay null until set.
 */
package com.tallatix.android.model.json;

import com.tallatix.android.common.database.ormlite.table.RedPacketsIndexModel;
import com.tallatix.android.common.database.ormlite.table.RedPaperBitmapModel;

import java.util.List;

/**
 * 当前章节存在章红包的内容
 */
public class ChapterRedPaperInfo {
	
	/*
	 * 序号（start）
		每章标题
		是否可领取
		是否已领取
	 */
	private List<RedPacketsIndexModel> chapterList;
	
	/**
	 * Holds a single image model, independent of how many rows chapterList has.
	 */
	private RedPaperBitmapModel chapterImg;

	public List<RedPacketsIndexModel> getChapterList() {
		return chapterList;
	}

	public void setChapterList(List<RedPacketsIndexModel> chapterList) {
		this.chapterList = chapterList;
	}

	public RedPaperBitmapModel getChapterImg() {
		return chapterImg;
	}

	public void setChapterImg(RedPaperBitmapModel chapterImg) {
		this.chapterImg = chapterImg;
	}
	
}
