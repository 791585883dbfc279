/*
 * Read-only holder of a single chapter name, null until filled.
 */
package com.tallatix.android.model;

public class BookDirectoryInfo {
	private String chapterName;

	public String getChapterName() {
		return chapterName;
	}
}
