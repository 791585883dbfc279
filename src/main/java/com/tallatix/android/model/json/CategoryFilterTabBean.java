/*
 * Mutable filter tab holding a string id, a display name and an int type, each stored and returned
 * unchanged.
 */
package com.tallatix.android.model.json;

public class CategoryFilterTabBean {
	private String id;
	private String name;
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
