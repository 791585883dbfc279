package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.json.result.MediaHttpDnsResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * 获取HttpDNS接口
 */

public interface MediaHttpDnsApi {

    /**
     * 获取MediaHttpDNS接口
     */
    @GET
    Call<MediaHttpDnsResult> queryMediaHttpDns(@Url String url);
}
