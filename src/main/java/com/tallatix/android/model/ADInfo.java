/*
 * Mutable holder of an ID string, an int count and two type strings. Each setter stores its
 * argument as given, and each getter returns it unchanged.
 */
package com.tallatix.android.model;

public class ADInfo {
	private String ID;
	private int num;
	private String type1;
	private String type2;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getType1() {
		return type1;
	}

	public void setType1(String type1) {
		this.type1 = type1;
	}

	public String getType2() {
		return type2;
	}

	public void setType2(String type2) {
		this.type2 = type2;
	}
}
