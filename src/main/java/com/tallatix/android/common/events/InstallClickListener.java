/*
 * Handles the "install now" button of the downloaded-update dialog.
 */
package com.tallatix.android.common.events;

import android.app.Activity;
import android.view.View;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.component.behavior.AnalyticsEvents;

class InstallClickListener implements View.OnClickListener {
	final AppUpdater updater;
	final Activity activity;
	final String apkPath;

	InstallClickListener(AppUpdater parent, Activity activity, String apkPath) {
		this.updater = parent;
		this.activity = activity;
		this.apkPath = apkPath;
	}

	@Override
	public void onClick(View v) {
		// 点击立即安装
		AnalyticsEvents.reportEvent("installupdate_installnow");
		// Reports the analytics event first, then hands the stored APK path to
		// AppUtils2.installApk in the context of the stored activity.
		AppUtils2.installApk(activity, apkPath);
	}
}
