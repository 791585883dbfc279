/*
 * Runnable that BookShelfFragment posts 300 ms after the local-file button is tapped. It reports
 * the sdcard-reading analytics event, then starts SearchActivity from the fragment's activity.
 */
package com.tallatix.android.view.homepage.bookstore;

import android.content.Intent;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.bookshelf.fileExplore.SearchActivity;

class SearchFileRunnable implements Runnable {
    final BookShelfFragment shelfFragment;

    SearchFileRunnable(BookShelfFragment fragment) {
        shelfFragment = fragment;
    }


    @Override
    public void run() {
        AnalyticsEvents.reportEvent("bookshelf_suspend_sdcardreading");
        Intent intent = new Intent(shelfFragment.activity, SearchActivity.class);
        shelfFragment.activity.startActivity(intent);
    }
}
