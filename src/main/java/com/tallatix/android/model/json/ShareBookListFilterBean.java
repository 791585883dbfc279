/*
 * One filter entry with id, name and type; only type can be changed after the entry is filled.
 */
package com.tallatix.android.model.json;

public class ShareBookListFilterBean {
	private int id;
	private String name;
	private int type;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
