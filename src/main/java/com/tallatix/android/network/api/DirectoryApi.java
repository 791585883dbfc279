/*
 * Retrofit GET for a book's chapter directory; the book id and sort order are sent as query
 * parameters and the result arrives as DirectoryData in BaseResponse.
 */
package com.tallatix.android.network.api;

import io.reactivex.Observable;

import com.tallatix.android.model.json.result.DirectoryData;
import com.tallatix.android.network.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface DirectoryApi {

    @GET("/ci/qingmeng/book/directory/list")
    Observable<BaseResponse<DirectoryData>> fetchDirectory(@Query("book_id") String bookId,
                                                              @Query("sort") String sort);
}
