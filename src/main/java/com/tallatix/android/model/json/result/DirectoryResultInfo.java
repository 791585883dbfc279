package com.tallatix.android.model.json.result;

public class DirectoryResultInfo {
	private Integer chapterNum;

	public Integer getChapterNum() {
		return chapterNum;
	}
}
