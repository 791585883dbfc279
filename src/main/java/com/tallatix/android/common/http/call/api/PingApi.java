package com.tallatix.android.common.http.call.api;

import f.Call;
import f.c.GET;

public interface PingApi {
    /**
     * The reply is a plain String, so a converter yielding strings is needed.
     */
    @GET("/ci/ping")
    Call<String> ping();
}
