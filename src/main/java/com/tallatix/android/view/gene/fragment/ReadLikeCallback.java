/*
 * Callback that ReadLikeWebViewClient hands to UrlInterceptor; when invoked, it ignores its
 * argument, reloads the fragment's content and returns null.
 */
package com.tallatix.android.view.gene.fragment;

import com.tallatix.android.model.CallBackInterface;

class ReadLikeCallback implements CallBackInterface {

    final ReadLikeWebViewClient client;

    ReadLikeCallback(ReadLikeWebViewClient client) {
        this.client = client;
    }

    @Override
    public Object callBack(Object object) {
        client.fragment.loadContent();
        return null;
    }

}
