/*
 * Read-only reply with a receive count, an int status and a string type, all behind getters.
 */
package com.tallatix.android.model.json;

public class ReadRedPaperPull extends BaseBeen {
	private int receive_num;
	private int status;
	private String type;

	public int getReceive_num() {
		return receive_num;
	}

	public int getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}
}
