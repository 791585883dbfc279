package com.tallatix.android.common.task;

import com.tallatix.android.model.RetrofitResult;

import f.b_2;
import f.d_2;
import f.v;

/**
 * Both the success and the failure outcome are ignored, so the request's result is discarded.
 */
class NoopRetrofitCallback implements d_2<RetrofitResult<Object>> {
    final UserActions owner;

    NoopRetrofitCallback(UserActions userActions) {
        this.owner = userActions;
    }

    @Override
    public void onResponse(b_2<RetrofitResult<Object>> retrofitCall, v<RetrofitResult<Object>> response) {
    }

    @Override
    public void onFailure(b_2<RetrofitResult<Object>> retrofitCall, Throwable throwable) {
    }
}
