package com.tallatix.android.common.http.call.api;

import f.Call;
import f.c.GET;
import f.c.Query;

/**
 * 获取HttpDNS接口
 */

public interface DnsApi {


    /**
     * 获取HttpDNS接口
     */
    @GET("/d")
    Call<String> queryHost(@Query("dn") String dn);

    /**
     * 获取HttpDNS接口
     */
    @GET("/d")
    Call<String> queryHostWithId(@Query("dn") String dn,@Query("id") String id);


    /**
     * 获取HttpDNS接口
     */
    @GET("/d")
    Call<String> queryHostWithTtl(@Query("dn") String dn, @Query("id") String id, @Query("ttl") int ttl);
}
