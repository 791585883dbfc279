/*
 * Retrofit callback whose success and error handlers both do nothing, for calls whose response
 * needs no handling.
 */
package com.tallatix.android.common.util;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.model.RetrofitResult;

class EmptyResultCallback extends RetrofitCallback<Object> {
    final TtsPluginManager dialog;

    EmptyResultCallback(TtsPluginManager ttsPluginManager) {
        dialog = ttsPluginManager;
    }

    @Override
    public void onSuccess(RetrofitResult<Object> result) {}

    @Override
    public void onError(Throwable t, retrofit2.Response<RetrofitResult<Object>> response) {}
}
