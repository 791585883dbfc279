/*
 * Declares a GET that reports a chapter error for a book and chapter.
 */
package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 报错书籍接口
 */

public interface ChapterErrorApi {
    /**
     * All six values go in the query string; Retrofit leaves out any that are null.
     */
    @GET("/ci/chapter/error/report")
    Call<RetrofitResult<Object>> reportChapterError(@Query("book_id")String bookId,@Query("chapter_id") String chapterId
            ,@Query("phone") String phone,@Query("network") String network,@Query("errorInfo") String errorInfo,@Query("status") String status);
}
