package com.tallatix.android.common.http.call.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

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
