/*
 * Read-only link, module name and haveMore flag; haveMore is a boxed Integer, so it can be null
 * and needs a check before unboxing.
 */
package com.tallatix.android.model.json.result;

public class DailyOperationMore {
	private String moreLinkUrl;
	private Integer haveMore;
	private String moduleName;

	public String getMoreLinkUrl() {
		return moreLinkUrl;
	}

	public Integer getHaveMore() {
		return haveMore;
	}

	public String getModuleName() {
		return moduleName;
	}
}
