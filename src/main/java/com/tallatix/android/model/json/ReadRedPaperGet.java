/*
 * Holds an int nextMayBeCanGet and a long packetid, read only through getters.
 */
package com.tallatix.android.model.json;

public class ReadRedPaperGet extends BaseBeen {
	private int nextMayBeCanGet;
	private long packetid;

	public int getNextMayBeCanGet() {
		return nextMayBeCanGet;
	}

	public long getPacketid() {
		return packetid;
	}
}
