/*
 * Immutable file-path key; the cover loader opens it and caches by it.
 */
package com.tallatix.android.model;

public class EpubFileModel {
	private final String path;
	
	public EpubFileModel(String path) {
		this.path = path;
	}
	
	public String getPath() {
		return path;
	}
}
