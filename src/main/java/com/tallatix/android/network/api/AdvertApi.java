/*
 * Retrofit interface with a single GET call that returns the ad control configuration wrapped in
 * BaseResponse as an Observable.
 */
package com.tallatix.android.network.api;

import io.reactivex.Observable;

import com.tallatix.android.model.json.result.AdvertConfigInfo;
import com.tallatix.android.network.BaseResponse;

import retrofit2.http.GET;

public interface AdvertApi {
    @GET("/ci/user/adControl")
    Observable<BaseResponse<AdvertConfigInfo>> fetchAdConfig();
}
