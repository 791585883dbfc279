package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.json.result.HttpDnsResult;

import f.Call;
import f.c.GET;
import f.c.Query;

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
