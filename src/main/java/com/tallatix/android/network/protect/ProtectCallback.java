/*
 * Callback for the download record request: a success logs the result code and stores false under
 * the first-run key, stopping later sends, while an error only logs.
 */
package com.tallatix.android.network.protect;

import com.tallatix.android.common.download.RetrofitCallback;
import com.tallatix.android.common.util.UserScopedPrefs;
import com.tallatix.android.component.log.core.AppLogger;
import com.tallatix.android.model.RetrofitResult;

import retrofit2.Response;

class ProtectCallback extends RetrofitCallback<Object> {
    final ProtectBackendTask owner;

    ProtectCallback(ProtectBackendTask owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(RetrofitResult<Object> result) {
        AppLogger.error("protectInterface", result.getCode());
        // This key literal must match FIRST_INVOKE_FLAG_KEY in ProtectBackendTask, or the flag is
        // never cleared and the request repeats.
        UserScopedPrefs.INSTANCE.putValue("_first_invok_protectBackendInterface", false);
    }

    @Override
    public void onError(Throwable throwable, Response<RetrofitResult<Object>> response) {
        AppLogger.error("protectInterface onError");
    }
}
