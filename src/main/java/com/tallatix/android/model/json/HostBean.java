/*
 * Holds a host string and an int code, both read only through getters.
 */
package com.tallatix.android.model.json;

public class HostBean {
	private String host;
	private int code;

	public String getHost() {
		return host;
	}

	public int getCode() {
		return code;
	}
}
