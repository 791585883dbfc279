package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;

import f.Call;
import f.c.GET;

public interface FreePeriodApi {
    /**
     * Sends no parameters; the reply data stays untyped as Object.
     */
    @GET("/ci/v40user/free/period")
    Call<RetrofitResult<Object>> getFreePeriod();
}
