/*
 * Handed to loadUserPrivilege by openUrl for logged-out users. When the callback fires it opens
 * the stored URL in the in-app browser under SOURCE_NAME and ignores the result.
 */
package com.tallatix.android.view.homepage.bookstore;

import com.tallatix.android.common.task.LoginCallback;
import com.tallatix.android.view.TDMainActivity;

class LoginOpenUrlCallback implements LoginCallback {
    final BookstoreBrowserFragment fragment;
    final String url;

    LoginOpenUrlCallback(BookstoreBrowserFragment fragment, String url) {
        this.fragment = fragment;
        this.url = url;
    }

    @Override
    public void onResult(Object result) {
        ((TDMainActivity) fragment.activity).openBrowserDirect(url, BookstoreBrowserFragment.SOURCE_NAME);
    }
}
