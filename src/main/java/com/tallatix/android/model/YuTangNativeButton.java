package com.tallatix.android.model;

public class YuTangNativeButton {
	private String id;
	private String name;
	private String type;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/** A hobby label's type is its state: "0" not chosen, any other chosen. */
	public boolean isChecked() {
		return !"0".equals(type);
	}
}
