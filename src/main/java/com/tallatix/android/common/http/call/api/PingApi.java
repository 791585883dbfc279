/*
 * Declares a GET ping whose body comes back as a plain String.
 */
package com.tallatix.android.common.http.call.api;

import retrofit2.Call;
import retrofit2.http.GET;

public interface PingApi {
    @GET("/ci/ping")
    Call<String> ping();
}
