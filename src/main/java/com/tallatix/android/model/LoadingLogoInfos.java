/*
 * Holds a response info and a list of loading-logo entries, each with an image URL, a name derived
 * from it, a link, timing strings and an id. LoadingLogoInfo is an inner, non-static class, so
 * each entry must be created from an enclosing LoadingLogoInfos instance, whose getLogoName it
 * calls.
 */
package com.tallatix.android.model;

import java.util.ArrayList;

public class LoadingLogoInfos {
	private ResponseInfo responseInfo;
	private ArrayList<LoadingLogoInfo> infos;
	
	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public ArrayList<LoadingLogoInfo> getInfos() {
		return infos;
	}

	public void setInfos(ArrayList<LoadingLogoInfo> infos) {
		this.infos = infos;
	}

	public void setResponseInfo(ResponseInfo responseInfo) {
		this.responseInfo = responseInfo;
	}

	/**
	 * Takes the text between the last '/' and the last '.'; "img/splash.png" gives start 3, end 10
	 * and "splash". With no '/', start is -1 and the name begins at index 0. With no '.', or a '.'
	 * only before the last '/', substring throws StringIndexOutOfBoundsException, and a null URL
	 * throws NullPointerException.
	 */
	private String getLogoName(String logoUrl) {
		int start = logoUrl.lastIndexOf('/');
		int end = logoUrl.lastIndexOf('.');
		return logoUrl.substring(start + 1, end);
	}

	public class LoadingLogoInfo {
		private String logoUrl;
		private String logoName;
		private String visitLink;
		private String logoStartTime;
		private String logoStopTime;
		private String logoDisplayTime;
		private String logoId;
		
	
		public String getLogoDisplayTime() {
			return logoDisplayTime;
		}
		public void setLogoDisplayTime(String logoDisplayTime) {
			this.logoDisplayTime = logoDisplayTime;
		}
		public void setLogoName(String logoName) {
			this.logoName = logoName;
		}
		public String getLogoUrl() {
			return logoUrl;
		}
		/**
		 * Overwrites logoName on every call, so any setLogoName call must come after this one to
		 * keep its value.
		 */
		public void setLogoUrl(String logoUrl) {
			this.logoUrl = logoUrl;
			this.logoName = LoadingLogoInfos.this.getLogoName(logoUrl);
		}
		public String getLogoStartTime() {
			return logoStartTime;
		}
		public void setLogoStartTime(String logoStartTime) {
			this.logoStartTime = logoStartTime;
		}
		public String getLogoStopTime() {
			return logoStopTime;
		}
		public void setLogoStopTime(String logoStopTime) {
			this.logoStopTime = logoStopTime;
		}
		public String getLogoName() {
			return logoName;
		}
		public void setVisitLink(String visitLink) {
			this.visitLink = visitLink;
		}
		public String getVisitLink() {
			return visitLink;
		}
		/**
		 * @return the logoId
		 */
		public String getLogoId() {
			return logoId;
		}
		/**
		 * @param logoId the logoId to set
		 */
		public void setLogoId(String logoId) {
			this.logoId = logoId;
		}
		
	}
	
}
