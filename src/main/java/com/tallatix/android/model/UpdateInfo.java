package com.tallatix.android.model;

public class UpdateInfo {
	/** The last update reply, read statically by the download of the new version. */
	private static UpdateInfo current;
	private ResponseInfo responseInfo;
	private String src;
	private String MD5;
	private String updateVersion;
	private String updateInfo;
	private boolean forceUpdate;
	
	public static String getSrc() {
		return current == null ? null : current.src;
	}
	
	public static String getMD5() {
		return current == null ? null : current.MD5;
	}
	
	/** Makes this reply the one getSrc and getMD5 read. */
	public void makeCurrent() {
		current = this;
	}
	
	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}
	
	public String getUpdateVersion() {
		return updateVersion;
	}
	
	public String getUpdateInfo() {
		return updateInfo;
	}
	
	public boolean isForceUpdate() {
		return forceUpdate;
	}
}
