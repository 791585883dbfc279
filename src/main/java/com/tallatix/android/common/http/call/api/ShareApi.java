/*
 * Declares a GET that fetches share info for one book id, returning an untyped RetrofitResult.
 */
package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 书籍分享
 *
 */

public interface ShareApi {

    @GET("/ci/book/info/share/")
    Call<RetrofitResult<Object>> getShareBookInfo(@Query("book_id")String bookId);
}
