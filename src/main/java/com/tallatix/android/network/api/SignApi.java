/*
 * Retrofit GETs for daily sign-in: one fetches the current sign info and the other performs the
 * sign-in and returns the dialog model, and both take the same signTag argument.
 */
package com.tallatix.android.network.api;

import io.reactivex.Observable;

import com.tallatix.android.model.json.result.DailySignDialogModel;
import com.tallatix.android.model.json.result.DailySignResult;
import com.tallatix.android.network.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SignApi {

    @GET("/ci/dailyAttendance520/getSignInfo")
    Observable<BaseResponse<DailySignResult>> fetchSignInfo(@Query("") String signTag);

    @GET("/ci/dailyAttendance520/sign")
    Observable<BaseResponse<DailySignDialogModel>> sign(@Query("") String signTag);
}
