/*
 * Runnable that BookShelfFragment posts 300 ms after the Wi-Fi import button is tapped. It reports
 * the Wi-Fi analytics event, then starts ComputerImportActivity from the fragment's activity.
 */
package com.tallatix.android.view.homepage.bookstore;

import android.content.Intent;

import com.tallatix.android.component.behavior.AnalyticsEvents;
import com.tallatix.android.view.bookshelf.fileExplore.ComputerImportActivity;

class WifiImportRunnable implements Runnable {

    final BookShelfFragment shelfFragment;

    WifiImportRunnable(BookShelfFragment fragment) {
        shelfFragment = fragment;
    }

    @Override
    public void run() {
        AnalyticsEvents.reportEvent("bookshelf_suspend_wifi");
        Intent intent = new Intent(shelfFragment.activity, ComputerImportActivity.class);
        shelfFragment.activity.startActivity(intent);
    }
}
