/*
 * Checks, on a background task, whether the book named by openBundle's "bookId" is on the shelf,
 * and removes its records and cache when it is not. The Boolean from loadData reaches onResult,
 * which then reopens the reader. It opens from closeBundle when one was given and from the
 * activity's intent otherwise, whatever the result.
 */
package com.tallatix.android.view.reader;

import android.app.Activity;
import android.os.Bundle;

import com.tallatix.android.common.database.BookShelfDao;
import com.tallatix.android.common.events.BookRemover;
import com.tallatix.android.common.events.DataInitializer;
import com.tallatix.android.common.util.BackgroundTask;

class BookCollectTask extends BackgroundTask {
	final BookActivity activity;
	final Bundle openBundle;
	final Bundle closeBundle;

	BookCollectTask(BookActivity activity, Activity hostActivity, String message,
	                boolean cancelable, Bundle openBundle, Bundle closeBundle) {
		super(hostActivity, message, cancelable);
		this.activity = activity;
		this.openBundle = openBundle;
		this.closeBundle = closeBundle;
	}

	@Override
	public void onResult(Object object) {
		this.handleResult((Boolean) object);
	}

	@Override
	public Object loadData() throws Exception {
		return this.checkBookCollected();
	}

	public Boolean checkBookCollected() {
		boolean success;
		try {
			DataInitializer.init();
			String bookId = openBundle.getString("bookId");
			boolean isSingle = new BookShelfDao().isSingleBook(bookId);
			// Removal happens when no shelf row exists for the id or when isSingleBook reports
			// false; an exception anywhere here, including from DataInitializer.init, yields
			// false.
			if (new BookShelfDao().queryBookById(bookId) == null || !isSingle) {
				BookRemover bookRemover = new BookRemover();
				bookRemover.deleteById(bookId);
				bookRemover.deleteCache(bookId);
			}
			success = true;
		}
		catch (Exception exception) {
			exception.printStackTrace();
			success = false;
		}
		return success;
	}

	public void handleResult(Boolean result) {
		if (closeBundle == null) {
			this.activity.openFromIntent();
		} else {
			this.activity.openFromBundle(closeBundle);
		}
	}
}
