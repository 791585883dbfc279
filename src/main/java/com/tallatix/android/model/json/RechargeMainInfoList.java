/*
 * Two lists of RechargeMainInfo, native and web, each returned as the stored reference, so either
 * may be null.
 */
package com.tallatix.android.model.json;

import java.util.List;

public class RechargeMainInfoList {
	private List<RechargeMainInfo> nativeList;
	private List<RechargeMainInfo> webList;

	public List<RechargeMainInfo> getNativeList() {
		return nativeList;
	}

	public List<RechargeMainInfo> getWebList() {
		return webList;
	}
}
