package com.tallatix.android.model;

public class YuTangNativeButton {
	private String id;
	private String name;
	private String type;
	private boolean checked;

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

	public boolean isChecked() {
		return checked;
	}
}
