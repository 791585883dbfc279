/*
 * Supplies the book directory to the reader. onCacheValid checks the cached file on an IO thread
 * and loads it into activity.directoryList. When the file is missing or yields no entries, it
 * falls through to onFetch. onFetch requests the directory only while the activity reports a
 * network connection, delivering it to bookDirectoryLoader.
 */
package com.tallatix.android.view.reader;

import com.tallatix.android.common.exception.HttpException;
import com.tallatix.android.common.task.JsonFileReader;
import com.tallatix.android.common.task.UserActions;
import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.common.util.FileUtil;
import com.tallatix.android.symbol.AppConstants;
import com.tallatix.android.model.BookDirectoryList;
import com.tallatix.android.view.reader.cache.BookDirectoryCache;

/**
 * Callback for directory cache loading.
 * Loads the directory from its cache file when that file exists; if it is missing or empty,
 * fetches it while connected to the network.
 */
class DirectoryLoadCallback implements BookDirectoryCache.DirectoryListener {

	final BookActivity activity;
	final String bookId;

	DirectoryLoadCallback(BookActivity activity, String bookId) {
		this.activity = activity;
		this.bookId = bookId;
	}

	@Override
	public void onCacheValid() {
		// The subscription is kept in activity.ioTask; the cache path joins the directory cache
		// folder, the book id and the md5 of a fixed name.
		activity.ioTask = io.reactivex.Observable.just(FileUtil.fileExists(AppConstants.getDirectoryCacheDir() + bookId + "/",
						AppUtils2.md5("directorys")))
				.filter((io.reactivex.functions.Predicate<Boolean>) exists -> {
					if (exists) {
						try {
							activity.directoryList = new BookDirectoryList();
							JsonFileReader.readFile(activity.directoryList,
									AppConstants.getDirectoryCacheDir() + bookId + "/" + AppUtils2.md5("directorys"));
						} catch (HttpException e) {
							e.printStackTrace();
						}
					}
					// Passes the value on only when a fetch is needed, e.g. an existing file whose
					// parsed list has 0 entries returns true so doOnNext calls onFetch; a readFile
					// failure is printed and then judged by the same list check.
					return !exists || activity.directoryList == null
							|| activity.directoryList.getList() == null
							|| activity.directoryList.getList().size() <= 0;
				})
				.doOnNext((io.reactivex.functions.Consumer<Boolean>) needFetch -> onFetch())
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.subscribe();
	}

	@Override
	public void onFetch() {
		// With no network info or no connection, nothing is requested and the directory stays as
		// it was.
		if (activity.networkInfo != null && activity.networkInfo.isConnectToNetwork()) {
			UserActions actions = new UserActions();
			actions.loadBookDirectory(BookActivity.instance, false, bookId, true,
					null, activity.bookDirectoryLoader);
		}
	}
}
