/*
 * Thin wrappers over android.util.Log that tag every message "FFAdSdk". error and warn pick the
 * overload with or without a Throwable depending on whether it is null.
 */
package com.dordevel.ffadsdk.Common.util;

import android.util.Log;

public class Logger {
	public static final boolean DEBUG = false;

	public static void debug(String msg) {
		Log.d("FFAdSdk", msg);
	}

	public static void info(String msg) {
		Log.i("FFAdSdk", msg);
	}

	public static void error(String msg, Throwable e) {
		if (e != null) {
			Log.e("FFAdSdk", msg, e);
		}
		else {
			Log.e("FFAdSdk", msg);
		}
	}

	public static void warn(String msg, Throwable e) {
		if (e != null) {
			Log.w("FFAdSdk", msg, e);
		}
		else {
			Log.w("FFAdSdk", msg);
		}
	}

	public static void errorMessage(String msg) {
		Log.e("FFAdSdk", msg);
	}

	public static void errorText(String msg) {
		Log.e("FFAdSdk", msg);
	}

	/**
	 * errorNoCause passes null through here to error, which then takes the message-only Log.e
	 * branch.
	 */
	public static void errorWithCause(String msg, Throwable throwable) {
		Logger.error(msg, throwable);
	}

	public static void errorNoCause(String msg) {
		Logger.errorWithCause(msg, null);
	}
}
