/*
 * Carries one long packet id, set through setPacketid; the class has no getter for it.
 */
package com.tallatix.android.model.json;

public class ReadRedPaperPullBean extends BaseBeen {
	private long packetid;

	public void setPacketid(long packetid) {
		this.packetid = packetid;
	}
}
