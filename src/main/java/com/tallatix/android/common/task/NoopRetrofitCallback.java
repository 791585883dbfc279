/*
 * Implements Retrofit's Callback for RetrofitResult<Object> responses with empty onResponse and
 * onFailure bodies, so a call enqueued with it has its response and any failure ignored.
 */
package com.tallatix.android.common.task;

import com.tallatix.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class NoopRetrofitCallback implements Callback<RetrofitResult<Object>> {
    final UserActions owner;

    NoopRetrofitCallback(UserActions userActions) {
        this.owner = userActions;
    }

    @Override
    public void onResponse(Call<RetrofitResult<Object>> retrofitCall, Response<RetrofitResult<Object>> response) {
    }

    @Override
    public void onFailure(Call<RetrofitResult<Object>> retrofitCall, Throwable throwable) {
    }
}
