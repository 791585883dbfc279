/*
 * Runnable that calls the fragment's refresh; it is posted once, 800 ms after the store WebView is
 * set up.
 */
package com.tallatix.android.view.homepage.bookstore;

class LoadRunnable implements Runnable {
    final BookStoreFragment fragment;

    LoadRunnable(BookStoreFragment f) {
        fragment = f;
    }

    @Override
    public void run() {
        fragment.refresh();
    }
}
