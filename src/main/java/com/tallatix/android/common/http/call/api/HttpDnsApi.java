package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.json.result.HttpDnsResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取HttpDNS接口
 */

public interface HttpDnsApi {

    /**
     * 获取HttpDNS接口
     */
    @GET("119253/d")
    Call<HttpDnsResult> queryHttpDns(@Query("host") String dn);


    /**
     * 获取HttpDNS接口
     */
    @GET("119253/d")
    Call<HttpDnsResult> queryHttpDnsByIp(@Query("host") String dn , @Query("IP") String ip);

}
