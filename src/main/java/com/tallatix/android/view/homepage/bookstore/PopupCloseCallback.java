/*
 * Given to UrlInterceptor by openUrl. A null param reloads the page, or shows the error page
 * offline. A param whose text ends with "close_popBrower" changes nothing, and any other param
 * reloads the channel content. The callback always returns null.
 */
package com.tallatix.android.view.homepage.bookstore;

import com.tallatix.android.model.CallBackInterface;

class PopupCloseCallback implements CallBackInterface {

    final BookstoreBrowserFragment fragment;

    PopupCloseCallback(BookstoreBrowserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object callBack(Object param) {
        if (param != null) {
            if (!String.valueOf(param).endsWith("close_popBrower")) {
                fragment.loadBookstoreContent(true);
            }
        } else {
            fragment.reloadPage();
        }
        return null;
    }
}
