/*
 * Progress dialog that registers with the default EventBus when it is built and dismisses itself
 * when the String event "event_share_closspd" is posted. Its dismiss also unregisters it from the
 * bus.
 */
package com.tallatix.android.view.dialog;

import android.app.Activity;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EventDismissDialog extends ProgressDialog {

	public EventDismissDialog(Activity context, String message,
			boolean cancelable, boolean hasStatusbar) {
		super(context, message, cancelable, hasStatusbar);
		EventBus.getDefault().register(this);
	}

	@Subscribe
	public void onEventMainThread(String event) {
		if (TextUtils.equals("event_share_closspd", event)) {
			dismiss();
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		EventBus.getDefault().unregister(this);
	}
}
