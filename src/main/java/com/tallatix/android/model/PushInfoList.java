/*
 * Read-only push reply holding a ResponseInfo, the list of pushes, and a long spacing time that
 * defaults to 0 when not filled.
 */
package com.tallatix.android.model;

import java.util.List;

public class PushInfoList {
	private ResponseInfo responseInfo;
	private List<PushInfo> pushInfoList;
	private long pushSpaceTime;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public List<PushInfo> getPushInfoList() {
		return pushInfoList;
	}

	public long getPushSpaceTime() {
		return pushSpaceTime;
	}
}
