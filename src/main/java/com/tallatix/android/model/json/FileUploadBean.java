/*
 * Carries an upload's target url and local file, and reads back the reply's Data with a user image
 * address.
 */
package com.tallatix.android.model.json;

import java.io.File;

public class FileUploadBean extends BaseBeen {
	private String url;
	/**
	 * Marked transient, so Java serialization leaves the file out while url and data are kept.
	 */
	private transient File file;
	private Data data;
	
	/**
	 * The no-argument form leaves url null until setUrl is called.
	 */
	public FileUploadBean() {
	}
	
	public FileUploadBean(String url) {
		this.url = url;
	}
	
	public String getUrl() {
		return url;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
	
	public File getFile() {
		return file;
	}
	
	public void setFile(File file) {
		this.file = file;
	}
	
	public Data getData() {
		return data;
	}
	
	/** What an upload's reply carries back (the new avatar's address for a photo). */
	public static class Data {
		private String userImage;
	
		public String getUserImage() {
			return userImage;
		}
	}
}
