/*
 * Implements all nine ShelfActionListener callbacks with empty bodies, so an instance ignores
 * every shelf action. A subclass can override only the callbacks it needs.
 */
package com.tallatix.android.view.homepage.adapter;

public class NoOpShelfActionListener implements BookShelfAdapter.ShelfActionListener {
    @Override
    public void onFolderClick(int position) {

    }

    @Override
    public void onBookClick(int position) {

    }

    @Override
    public void onBookCheck(int position) {

    }

    @Override
    public void onNewFolderClick(int position) {

    }

    @Override
    public void onFeedbackClick(int position) {

    }

    @Override
    public void onBookstoreClick(int position) {

    }

    @Override
    public void onBannerClick(int position) {

    }

    @Override
    public void onAdClick(int position) {

    }

    @Override
    public void onBookLongPress(int position) {

    }
}
