/*
 * One chapter entry: a name and a boxed number that may be null.
 */
package com.tallatix.android.model.json.result;

public class DirectoryResultInfo {
	private Integer chapterNum;
	private String chapterName;

	public Integer getChapterNum() {
		return chapterNum;
	}

	public String getChapterName() {
		return chapterName;
	}
}
