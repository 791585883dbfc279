package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**阅读偏好接口
 */

public interface ReadPreferenceApi {
    /**
     * 设置偏好性别/类型
     */
    @GET("/ci/userinfo/setReadLike")
    Call<RetrofitResult<Object>> setReadLike(@Query("readType") int type,@Query("readAge") int age);


    /**
     * 设置多个标签
     */
    @GET("/ci/userGenes")
    Call<RetrofitResult<Object>> setUserGenes(@Query("readType") int gender,@Query("readGnens")String labels);
}
