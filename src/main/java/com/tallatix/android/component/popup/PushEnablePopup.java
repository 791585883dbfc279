/*
 * Action-queue action that shows a dialog offering to turn on push notifications, with an enable
 * button and a later button plus a dismiss listener. The enable path ends in syncPushSettings(),
 * which writes the push preference flags and then enables the push agent.
 */
package com.tallatix.android.component.popup;

import android.content.Context;

import com.tallatix.android.common.application.ApplicationData;
import com.tallatix.android.common.util.AppPreferences;
import com.tallatix.android.component.actionqueue.Action;
import com.tallatix.android.component.actionqueue.ActionConfig;
import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.dialog.TextDialog;
import com.umeng.message.PushAgent;

public class PushEnablePopup extends Action<String> {

	public PushEnablePopup(Context context, String badge) {
		super(context, badge);
	}

	@Override
	public int createId() {
		return 20480;
	}

	@Override
	public ActionConfig createConfig() {
		return null;
	}

	@Override
	public void onAction() {
		TextDialog dialog = new TextDialog(getMContext());
		dialog.setContentText("开启消息推送功能，精彩活动不再错过！");
		// Each button listener receives the dialog so it can close it itself.
		dialog.setButton1("立即开启", new PushEnableClickListener(this, dialog));
		dialog.setButton2("以后再说", new PushLaterClickListener(this, dialog));
		dialog.setOnDismissListener(new PushDismissListener(this));
		AnalyticsEvents.reportEvent("EnablePush_Popup");
		dialog.show();

		// Cleared right after showing, whatever the user later picks, so having shown the dialog
		// once is enough to turn the flag off.
		AppPreferences.setAppFlagBoolean("is_show_open_push_dialog", false);

	}

	// 需要同时设置Preference和PushAgent
	final void syncPushSettings() {
		//重置开关的状态
		AppPreferences.setAppFlagBoolean("isPushOnKey", AppPreferences.pushOnDefault.booleanValue());
		// Each flag is set to its AppPreferences default rather than forced to true.
		AppPreferences.setAppFlagBoolean("isPushBookShelfUpdateOnKey", AppPreferences.pushBookShelfUpdateDefault.booleanValue());
		AppPreferences.setAppFlagBoolean("isPushActivityOnKey", AppPreferences.pushActivityOnDefault.booleanValue());
		AppPreferences.setAppFlagBoolean("isPushCheckInOnKey", AppPreferences.pushCheckInOnDefault.booleanValue());
		AppPreferences.setAppFlagBoolean("isPushTaQuanDueOnKey", AppPreferences.pushTaskDefault.booleanValue());

		// Called after the preferences are written. The application-wide instance is used, and
		// PushCallback receives the result.
		PushAgent.getInstance(ApplicationData.instance).enable(new PushCallback(this));
	}

	/**
	 * Nothing to release, because the dialog is local to onAction().
	 */
	@Override
	public void onDestroy() {
	}
}
