/*
 * Result callback for the load that BookDownloadCallback starts; it holds that caller and returns
 * null without reading the result.
 */
package com.tallatix.android.view.reader.view;

import com.tallatix.android.model.CallBackInterface;

class DownloadResultCallback implements CallBackInterface {
    final BookDownloadCallback parent;

    DownloadResultCallback(BookDownloadCallback bookDownloadCallback) {
        parent = bookDownloadCallback;
    }

    @Override
    public Object callBack(Object object) {
        return null;
    }
}
