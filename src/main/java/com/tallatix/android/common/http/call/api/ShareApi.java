package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;

import f.Call;
import f.c.GET;
import f.c.Query;

/**
 * 书籍分享
 *
 */

public interface ShareApi {

    /**
     * The trailing slash is kept, so the request path ends in share/.
     */
    @GET("/ci/book/info/share/")
    Call<RetrofitResult<Object>> getShareBookInfo(@Query("book_id")String bookId);
}
