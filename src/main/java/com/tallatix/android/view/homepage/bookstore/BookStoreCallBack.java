/*
 * Result handler that GeneBookStoreFragment.handleUrl gives to UrlInterceptor. A non-null result
 * whose text ends with close_popBrower does nothing, and any other non-null result forces a
 * network reload of the store.
 */
package com.tallatix.android.view.homepage.bookstore;

import com.tallatix.android.model.CallBackInterface;

class BookStoreCallBack implements CallBackInterface {
    final GeneBookStoreFragment fragment;

    BookStoreCallBack(GeneBookStoreFragment f) {
        fragment = f;
    }

    @Override
    public Object callBack(Object object) {
        if (object != null) {
            String url = String.valueOf(object);
            if (!url.endsWith("close_popBrower")) {
                fragment.loadBookStore(true);
            }
        } else {
            // A null result calls refresh, which shows the error page when offline.
            fragment.refresh();
        }
        return null;
    }
}
