/*
 * Retrofit GET that uploads the bookshelf as one bookIds query string and returns a TaskTagResult
 * inside BaseResponse.
 */
package com.tallatix.android.network.api;

import io.reactivex.Observable;

import com.tallatix.android.model.json.result.TaskTagResult;
import com.tallatix.android.network.BaseResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BookshelfApi {

    @GET("/ci/bookshelfBook/upload")
    Observable<BaseResponse<TaskTagResult>> uploadBookshelf(@Query("bookIds") String bookIds);
}
