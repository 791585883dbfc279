/*
 * Shelf entry for a folder, with a fixed int id, a renamable name and the books it holds.
 */
package com.tallatix.android.model;

import java.util.ArrayList;
import java.util.List;

public class BookShelfFolderInfo extends BookShelfItemInfo {
	private int folderId;
	private String folderName;

	public int getFolderId() {
		return folderId;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	/**
	 * Created empty together with the object and never replaced, so getBookInfos always returns
	 * this same non-null, live list that callers can add to.
	 */
	private List<BookInfo> bookInfos = new ArrayList<>();
	
	public List<BookInfo> getBookInfos() {
		return bookInfos;
	}
}
