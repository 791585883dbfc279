/*
 * Retrofit interface for the advert backend. A GET fetches a token, passing the session and user
 * ids as query parameters. A POST sends a strategy request body and returns the adverts to show.
 * Both replies come in the shared BaseAdvertResponse envelope as RxJava Observables.
 */
package com.tallatix.android.component.ad.sdk.interfaceservice;

import io.reactivex.Observable;

import com.tallatix.android.component.ad.sdk.model.TDAdvertStrategyRequest;
import com.tallatix.android.component.ad.sdk.model.TDAdvertStrategyResponse;
import com.tallatix.android.component.ad.sdk.model.TDAdvertTokenResponse;
import com.tallatix.android.component.ad.sdk.network.BaseAdvertResponse;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface TDAdvertStrategyService {

    /**
     * The leading slash makes Retrofit resolve this path from the base URL's host root, dropping
     * any path part of the base URL.
     */
    @GET("/token")
    Observable<BaseAdvertResponse<TDAdvertTokenResponse>> getAdvertToken(@Query("sessionid") String SessionId,
                                                                 @Query("userid") String userId);

    @POST("/eleven")
    Observable<BaseAdvertResponse<TDAdvertStrategyResponse>> getAdvertStrategy(@Body TDAdvertStrategyRequest request);
}
