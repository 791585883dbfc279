package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 找错接口
 */

public interface BookPartErrorApi {
    /**
     * 找错接口
     * @param bookId 书id
     * @param bookPartId 章节id
     * @param errorTypes 错误类型
     */
    @GET("/ci/bookPartError/addError")
    Call<RetrofitResult<Object>> addPartError(@Query("bookid")String bookId, @Query("bookpartid") String bookPartId
            , @Query("errortypes")String errorTypes);
}
