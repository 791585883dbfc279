/*
 * Pull-to-refresh listener for the store's TDWebView. It hides the progress bar and calls reload,
 * whose unforced load keeps the bar hidden when the page starts. The refresh-start callback does
 * nothing.
 */
package com.tallatix.android.view.homepage.bookstore;

import android.view.View;

import com.tallatix.android.view.browser.customControls.BrowserControlListener;

class BookStoreWebListener implements BrowserControlListener {
    final GeneBookStoreFragment fragment;

    BookStoreWebListener(GeneBookStoreFragment f) {
        fragment = f;
    }

    @Override
    public void onRefresh() {
        fragment.progressBar.setVisibility(View.INVISIBLE);
        fragment.reload();
    }

    @Override
    public void onRefreshStart() {
    }
}
