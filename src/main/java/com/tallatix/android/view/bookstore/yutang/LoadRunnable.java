/*
 * Goes on only while the fragment is attached and has its web view. In that case it hands a
 * UiLoadRunnable to the activity's UI thread.
 */
package com.tallatix.android.view.bookstore.yutang;

class LoadRunnable implements Runnable {
    final YuTangFragment fragment;

    LoadRunnable(YuTangFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded() && fragment.webView != null) {
            fragment.getActivity().runOnUiThread(new UiLoadRunnable(this));
        }
    }
}
