package com.tallatix.android.common.http.call.api;

import com.tallatix.android.model.json.BookEndPageData;
import com.tallatix.android.network.BaseResponse;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 书荒换新接口
 */

public interface BookEndPageApi {
    /**
     * @param bookId 书籍ID
     * @param type    类型
     * @param page    页码
     * @param readingAge 阅读年龄
     * @param chapterId 章节ID
     * @return 结果
     */
    @GET("/ci/book/info/endPage520")
    Observable<BaseResponse<BookEndPageData>> getEndPage(
            @Query("bookId")String bookId,
            @Query("type")int type,
            @Query("page")int page,
            @Query("readingAge")int readingAge,
            @Query("chapterId")String chapterId
    );

}
