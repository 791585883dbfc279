/*
 * Login or register reply. The ResponseInfo and UserInfo are read-only, while both TabInfo lists
 * can be replaced after parsing. Each setter stores the given list itself, so a caller's later
 * edits to it show through the getters.
 */
package com.tallatix.android.model;

import java.util.ArrayList;

public class RegisterLoginInfo {
	private ResponseInfo responseInfo;
	private UserInfo userInfo;
	private ArrayList<TabInfo> tabInfoList;
	private ArrayList<TabInfo> myTaduInfoList;

	public ResponseInfo getResponseInfo() {
		return responseInfo;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public ArrayList<TabInfo> getTabInfoList() {
		return tabInfoList;
	}

	public void setTabInfoList(ArrayList<TabInfo> tabInfoList) {
		this.tabInfoList = tabInfoList;
	}

	public ArrayList<TabInfo> getMyTaduInfoList() {
		return myTaduInfoList;
	}

	public void setMyTaduInfoList(ArrayList<TabInfo> myTaduInfoList) {
		this.myTaduInfoList = myTaduInfoList;
	}
}
