/*
 * Declares one GET for the user's free period, returning an untyped RetrofitResult.
 */
package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.http.GET;

public interface FreePeriodApi {
    @GET("/ci/v40user/free/period")
    Call<RetrofitResult<Object>> getFreePeriod();
}
