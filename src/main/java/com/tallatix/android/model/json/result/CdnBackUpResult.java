/*
 * Has no fields of its own and only groups CdnUrls, which holds a list of CdnUrl, each with url,
 * type and httpdns strings.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

public class CdnBackUpResult {

	public static class CdnUrls {
		private List<CdnUrl> cdnList;

		public List<CdnUrl> getCdnList() {
			return cdnList;
		}
	}

	public static class CdnUrl {
		private String url;
		private String type;
		private String httpdns;

		public String getUrl() {
			return url;
		}

		public String getType() {
			return type;
		}

		public String getHttpdns() {
			return httpdns;
		}
	}
}
