/*
 * Has no fields of its own and only groups two nested types: AdvertList, whose loadingPicDtoList
 * holds Advert entries of ten string fields each.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

public class AdvertResult {

	/**
	 * Static nested, so it can be built without an AdvertResult instance.
	 */
	public static class AdvertList {
		private List<Advert> loadingPicDtoList;

		public List<Advert> getLoadingPicDtoList() {
			return loadingPicDtoList;
		}
	}

	/**
	 * Every field is a String, including display time, start and end dates and version, so turning
	 * them into numbers or dates is left to the reader.
	 */
	public static class Advert {
		private String id;
		private String type;
		private String imageUrl;
		private String imageLink;
		private String channel;
		private String displayTime;
		private String startDate;
		private String endDate;
		private String packageName;
		private String version;

		public String getId() {
			return id;
		}

		public String getType() {
			return type;
		}

		public String getImageUrl() {
			return imageUrl;
		}

		public String getImageLink() {
			return imageLink;
		}

		public String getChannel() {
			return channel;
		}

		public String getDisplayTime() {
			return displayTime;
		}

		public String getStartDate() {
			return startDate;
		}

		public String getEndDate() {
			return endDate;
		}

		public String getPackageName() {
			return packageName;
		}

		public String getVersion() {
			return version;
		}
	}
}
