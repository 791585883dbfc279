/*
 * Wraps a list of DirectoryResultInfo chapters, which is null when not filled.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

public class DirectoryData {
	private List<DirectoryResultInfo> chapters;

	public List<DirectoryResultInfo> getChapters() {
		return chapters;
	}
}
