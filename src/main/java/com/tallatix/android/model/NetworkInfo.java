package com.tallatix.android.model;

import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

/**
 * The device's network state, read once at construction: whether a network is connected, its type
 * (ConnectivityManager.TYPE_*, -1 with none) and the HTTP proxy in force.
 */
public class NetworkInfo {
	private final boolean connected;
	private final int type;
	private final String proxyHost;
	private final int proxyPort;

	public NetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo active = cm == null ? null : cm.getActiveNetworkInfo();
		connected = active != null && active.isConnected();
		type = active == null ? -1 : active.getType();
		proxyHost = System.getProperty("http.proxyHost");
		int port = -1;
		try {
			port = Integer.parseInt(System.getProperty("http.proxyPort", "-1"));
		} catch (NumberFormatException e) {
		}
		proxyPort = port;
	}

	public boolean isConnectToNetwork() {
		return connected;
	}

	public int getType() {
		return type;
	}

	public boolean isProxy() {
		return !TextUtils.isEmpty(proxyHost);
	}

	public String getProxyHost() {
		return proxyHost;
	}

	public int getProxyPort() {
		return proxyPort;
	}
}
