/*
 * Holds a list of PlatfromSwitch entries, each pairing a position type with a platform, both ints.
 */
package com.tallatix.android.model.json.result;

import java.util.List;

public class AdvertConfigInfo {
	private List<PlatfromSwitch> platformSwitchList;

	public List<PlatfromSwitch> getPlatformSwitchList() {
		return platformSwitchList;
	}

	/**
	 * Spelled PlatfromSwitch; refer to it by that name.
	 */
	public static class PlatfromSwitch {
		private int positionType;
		private int platform;

		public int getPositionType() {
			return positionType;
		}

		public int getPlatform() {
			return platform;
		}
	}
}
