package com.tallatix.android.view.bookstore.yutang;

/**
 * The UI-thread half of LoadRunnable: loads the fragment's page.
 */
class UiLoadRunnable implements Runnable {
    final LoadRunnable owner;

    UiLoadRunnable(LoadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.fragment.isAdded() && owner.fragment.webView != null) {
            owner.fragment.loadContent();
        }
    }
}
