/*
 * UrlInterceptor result handler for BookStoreFragment. A non-null result ending with
 * close_popBrower does nothing, any other non-null result calls onPullRefresh, and null calls
 * refresh. It always returns null.
 */
package com.tallatix.android.view.homepage.bookstore;

import com.tallatix.android.model.CallBackInterface;

class HomeWebCallBack implements CallBackInterface{
  final  BookStoreFragment homeFragment;

    HomeWebCallBack(BookStoreFragment ac1) {
        homeFragment = ac1;
    }

    @Override
    public Object callBack(Object o) {
        if (o != null) {
            if (!String.valueOf(o).endsWith("close_popBrower")) {
                homeFragment.onPullRefresh();
            }

        } else {
            homeFragment.refresh();
        }
        return null;

    }
}
