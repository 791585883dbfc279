/*
 * Login callback that opens the stored url in the main activity's pop browser with argument 8,
 * ignoring the result data.
 */
package com.tallatix.android.view.homepage.bookstore;

import com.tallatix.android.common.task.LoginCallback;
import com.tallatix.android.view.TDMainActivity;

class PopBrowserOpener implements LoginCallback{

    final BookStoreFragment homeFragment;
    final String url;

    PopBrowserOpener(BookStoreFragment ac1, String s) {
        homeFragment = ac1;
        url = s;

    }

    @Override
    public void onResult(Object data) {
        ((TDMainActivity)homeFragment.activity).openPopBrowser(url, 8);
    }
}
