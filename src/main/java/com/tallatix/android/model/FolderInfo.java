/*
 * Mutable folder record with an int id, a display name and a user name. Each is stored and
 * returned unchanged; folderId starts at 0 and the strings at null.
 */
package com.tallatix.android.model;

public class FolderInfo {
	private int folderId;
	private String folderName;
	private String userName;

	public int getFolderId() {
		return folderId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
