package com.tallatix.android.common.http.call.api;

import f.Call;
import f.c.GET;
import f.c.Url;

/**
 * 请求指定url，结果为字符串
 */
public interface UrlApi {
    /**
     * The Url argument replaces the base URL; a relative value resolves against it.
     */
    @GET
    Call<String> fetchUrl(@Url String url);
}
