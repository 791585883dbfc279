/*
 * Re-applies the reader brightness each time the observed content changes, whether or not the
 * change was self-caused.
 */
package com.tallatix.android.view.reader;

import android.database.ContentObserver;
import android.os.Handler;

class BookContentObserver extends ContentObserver {
	
	final BookActivity activity;
	
	BookContentObserver(BookActivity act, Handler handler) {
		super(handler);
		this.activity = act;
	}
	
	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		activity.applyBrightness();
	}
}
