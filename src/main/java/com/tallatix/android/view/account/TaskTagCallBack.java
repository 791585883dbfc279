/*
 * Fetches which tab the task screen should show. Success stores the server's tab on TaskActivity
 * and calls restoreSelectedTab. An error runs the base observer's handling and then tells pagerTab
 * that loading failed.
 */
package com.tallatix.android.view.account;

import android.content.Context;

import com.tallatix.android.model.json.result.TaskTagResult;
import com.tallatix.android.network.ApiObserver;

class TaskTagCallBack extends ApiObserver<TaskTagResult> {

	final TaskActivity activity;

	TaskTagCallBack(TaskActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(TaskTagResult result) {

		// The tag is assigned before restoreSelectedTab is called, so the call runs with the new
		// value in place.
		activity.currentTabTag = result.getShowTab();
		activity.restoreSelectedTab();
	}

	@Override
	public void onError(Throwable e) {
		super.onError(e);
		activity.pagerTab.onLoadError();
	}
}
