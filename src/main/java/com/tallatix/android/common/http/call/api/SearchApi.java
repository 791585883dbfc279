package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.RetrofitResult;
import com.tallatix.android.model.json.SearchHotTips;
import com.tallatix.android.model.json.SearchTips;
import com.tallatix.android.model.json.result.BookResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 书城搜索接口
 */
public interface SearchApi {

    /**
     * 热门搜索词
     * @param readLike 阅读偏好
     */
    @GET("/ci/search/hotWords")
    Call<RetrofitResult<SearchHotTips>> getSearchHot(@Query("readLike") String readLike);

    /**
     * 输入联想
     * @param keyword 输入的文字
     */
    @GET("/ci/search/tips")
    Call<RetrofitResult<SearchTips>> getSearchTips(@Query("keyword") String keyword);

    /**
     * 搜索书籍
     * @param keyword 关键字
     * @param page 页码
     * @param type 关键字类型
     * @param id 关键字id
     * @param readLike 阅读偏好
     */
    @GET("/ci/search/books")
    Call<RetrofitResult<BookResult>> searchBooks(@Query("keyword") String keyword, @Query("page") int page, @Query("type") int type,
                                                 @Query("id") String id, @Query("readLike") String readLike);

    /**
     * 搜索书籍, 带来源
     * @param from 搜索来源
     */
    @GET("/ci/search/books")
    Call<RetrofitResult<BookResult>> searchBooksWithReferer(@Query("keyword") String keyword, @Query("page") int page, @Query("type") int type,
                                                            @Query("from") String from, @Query("id") String id, @Query("readLike") String readLike);
}
