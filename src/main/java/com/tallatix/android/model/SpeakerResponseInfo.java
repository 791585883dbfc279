/*
 * Read-only reply pairing a ResponseInfo with a list of SpeakerInfo entries, each null until
 * filled.
 */
package com.tallatix.android.model;

import java.util.List;

public class SpeakerResponseInfo {
	private ResponseInfo responseInfo;
	private List<SpeakerInfo> speakerInfoList;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public List<SpeakerInfo> getSpeakerInfoList() {
		return speakerInfoList;
	}
}
