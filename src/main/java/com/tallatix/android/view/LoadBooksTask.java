/*
 * Loads preset books in the background. loadData calls addBooksToShelf, which passes a non-empty
 * list to DataInitializer and returns true. onResult casts its argument to Boolean and forwards it
 * to handleResult, whose body is empty.
 */
package com.tallatix.android.view;

import android.app.Activity;

import com.tallatix.android.common.events.DataInitializer;
import com.tallatix.android.common.util.BackgroundTask;

import java.util.List;

class LoadBooksTask extends BackgroundTask {

	final LoadingActivity loadingActivity;
	
	final List items;
	
	LoadBooksTask(LoadingActivity loadingActivity, Activity activity, List items) {
		super(activity);
		this.loadingActivity = loadingActivity;
		this.items = items;
	}

	@Override
	public void onResult(Object result) {
		handleResult((Boolean)result);
	}

	@Override
	public Object loadData() throws Exception {
		return addBooksToShelf();
	}
	
	/**
	 * 添加预置书籍信息。
	 */
	public Boolean addBooksToShelf() throws Exception {
		// A null or empty list skips the insert but still returns true, so this method never
		// yields false.
		if (items != null && items.size() > 0 ) {
			DataInitializer.addPresetBooks(items);
		}
		return true;
	}

	public void handleResult(Boolean b) {

	}

}
