/*
 * Holds a GeneBookStoreFragment and the URL to open. When the callback fires it ignores the result
 * and opens the URL under the same source label as BookstoreBrowserFragment.SOURCE_NAME.
 */
package com.tallatix.android.view.homepage.bookstore;

import com.tallatix.android.common.task.LoginCallback;
import com.tallatix.android.view.TDMainActivity;

class OpenUrlCallback implements LoginCallback {
    final GeneBookStoreFragment task;
    final String url;

    OpenUrlCallback(GeneBookStoreFragment task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public void onResult(Object result) {
        ((TDMainActivity) task.activity).openBrowserDirect(url, "书城");
    }
}
