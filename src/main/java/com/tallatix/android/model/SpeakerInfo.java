/*
 * Mutable record of a speaker: ID, name, a long size, a download URL, a downloaded flag and an int
 * percent. Each accessor stores or returns its value unchanged, and percent is kept exactly as
 * given, with no clamping to any range.
 */
package com.tallatix.android.model;

public class SpeakerInfo {
	private String ID;
	private String name;
	private long size;
	private String downLoadUrl;
	private boolean download;
	private int percent;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public String getDownLoadUrl() {
		return downLoadUrl;
	}

	public void setDownLoadUrl(String downLoadUrl) {
		this.downLoadUrl = downLoadUrl;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}
	
	public boolean isDownload() {
		return download;
	}
	
	public void setDownload(boolean download) {
		this.download = download;
	}
}
