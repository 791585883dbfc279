/*
 * Declares a GET whose full address is the url argument, returning the body as a String.
 */
package com.tallatix.android.common.http.call.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 请求指定url，结果为字符串
 */
public interface UrlApi {
    @GET
    Call<String> fetchUrl(@Url String url);
}
