/*
 * ApiObserver built from a Context that keeps a CommentListAdapter reference and takes no action
 * on a successful response.
 */
package com.tallatix.android.view.bookstore.adapter;

import android.content.Context;

import com.tallatix.android.network.ApiObserver;

/**
 * 接口回调
 */
class RankingRequestCallback extends ApiObserver<Object> {
    final CommentListAdapter presenter;

    RankingRequestCallback(CommentListAdapter presenter, Context context) {
        super(context);
        this.presenter = presenter;
    }

    @Override
    protected void onSuccess(Object data) {
    }
}
